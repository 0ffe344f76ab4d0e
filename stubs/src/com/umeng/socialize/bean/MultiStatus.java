// Stand-in for the Umeng social SDK's follow result.
package com.umeng.socialize.bean;

public class MultiStatus {
}
