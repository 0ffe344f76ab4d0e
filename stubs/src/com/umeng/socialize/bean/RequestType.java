// Stand-in for the Umeng social SDK's service kind.
package com.umeng.socialize.bean;

public enum RequestType {
   SOCIAL
}
