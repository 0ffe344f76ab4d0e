// Stand-in for Qiniu's UpCompletionHandler (name as the code uses it).
package com.d.a.b;

import com.d.a.a.g;

import org.json.JSONObject;

public interface l {
   void complete(String key, g info, JSONObject response);
}
