// Stand-in for Qiniu's ResponseInfo (name as the code uses it): the upload server's answer.
package com.d.a.a;

public class g {
   public final int statusCode;
   public final String error;

   public g(int statusCode, String error) {
      this.statusCode = statusCode;
      this.error = error;
   }

   public boolean isOK() {
      return statusCode == 200 && error == null;
   }
}
