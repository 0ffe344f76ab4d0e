// Stand-in for the JPush SDK's alias/tag result callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
   void gotResult(int statusCode, String alias, Set<String> tags);
}
