// Stand-in for xUtils' BitmapDisplayConfig (name as the code uses it): display settings handed to callbacks.
package com.a.a.a;

public class c_2 {
}
