/*
 * Builds signed requests to the app's backend and opens backend links in the in-app web view.
 * Every request method first calls check(). That either accepts the stored registration vars or
 * runs a synchronous init registration, which stores a generated API key and a server-issued
 * secret. The method then passes a RequestParams through handleParams to append the key, a
 * millisecond seed and an MD5 hash, and hands the path, params and JsonResponseHandler to the
 * inherited get(). Account fields from server responses are cached into the application's vars by
 * refereshAccountData and cleared by resetAccountData. Navigation methods either start WebActivity
 * directly or first route the URL through a signed endpoint.
 */
package com.valrato.cc.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.valrato.astro.WebActivity;
import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.util2.AppUtils;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.util2.HashUtils;
import com.valrato.cc.model.Item3;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Relies on ApiClient2 for get() and host(), which are called unqualified throughout; this class
 * only chooses paths and assembles parameters.
 */
public class ApiClient extends ApiClient2 {

    /**
     * Full class name, used as the log tag only in go(); every other method logs under the simple
     * class name.
     */
    public static String logTag = ApiClient.class.getName();
    /**
     * Application instance that holds the persisted vars (var, setvar, setlvar, rmvar), the
     * sessionActive flag and the key and secret used for signing.
     */
    ZhiXinLuApplication app;

    public ApiClient(ZhiXinLuApplication app) {
        this.app = app;
    }

    /**
     * Adds the signing fields to the caller's params and returns that same object, so callers may
     * put their own fields before or after this call. The hash is MD5 over key, seed and secret
     * joined by "::"; for seed 1700000000000 it is md5(key + "::1700000000000::" + secret). The
     * secret itself is never among the fields sent.
     */
    public RequestParams handleParams(RequestParams params){
        // The current time in milliseconds serves as the seed, so two calls within the same
        // millisecond produce identical seed and hash values.
        long seed = System.currentTimeMillis();
        String hash = HashUtils.md5(app.getApiKey() + "::" + seed + "::" + app.getSecret());

        params.put("apikey", app.getApiKey());
        params.put("seed", String.valueOf(seed));
        params.put("hash", hash);
        params.put("agent", "andr.cc");
        // vs and channel are read through AppUtils from the application; agent is a fixed client
        // identifier.
        params.put("vs", AppUtils.getVersion(app));
        params.put("channel", AppUtils.getChannel(app));

        Log.i(ApiClient.class.getSimpleName() , params.toString());
        return params;
    }
    /**
     * Uses the same signing scheme as handleParams, but with an explicit key and secret and
     * without the agent, vs and channel fields; jump2 calls it with credentials read from shared
     * preferences.
     */
    public RequestParams handleParams2(RequestParams params,String ak,String sk){
        long seed = System.currentTimeMillis();
        String hash = HashUtils.md5(ak+ "::" + seed + "::" + sk);

        params.put("apikey", ak);
        params.put("seed", String.valueOf(seed));
        params.put("hash", hash);

        Log.i(ApiClient.class.getSimpleName() , params.toString());
        return params;
    }
    /**
     * When check() returns false, no request is made and the handler is not called, unlike the
     * methods further down that report a failure.
     */
    public void account(JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            get("/ms_app2/account", params, handler);
        }
    }
    //获取token
    public void getToken(String bucket,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("bucket", bucket);
            get("/ms_app2/qiniutoken", params, handler);
        }
    }
    //设置用户图片
    public void postUseralbumImageData(String userId,String albumId,String imgId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id", userId);
            params.put("label",albumId);
            params.put("imgId", imgId);
            get("/snsuser/s_setimg",params,handler);
        }
    }
    //关注用户
    public void follow(String userId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id", userId);
            // Every follow request carries the same fixed comment value; callers cannot supply
            // their own.
            params.put("comment", "相似的人");
            get("/snsuser/s_follow", params, handler);
        }
    }
    //取消关注用户
    public void unfollow(String userId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id", userId);
            get("/snsuser/s_unfollow", params, handler);
        }
    }
    //设置空间图标
    public void postXxiconImageData(String userId,String imgId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id",userId);
            params.put("iconId", imgId);
            get("/wxspace/s_seticon",params,handler);
        }
    }
    //重置数据
    public void resetAccountData(Context ctx){

        // Removes each cached account var that refereshAccountData writes under the same key,
        // along with app-state flags such as first_use and shortcut_added.
        app.rmvar("test.version.5");
        app.rmvar("docLastTime");
        app.rmvar("userId");
        app.rmvar("iconId");
        app.rmvar("userName");
        app.rmvar("ac_doc_updated");
        app.rmvar("ac_vip_limited");
        app.rmvar("ac_c_t");
        app.rmvar("ac_c_r");
        app.rmvar("ac_c_n");
        app.rmvar("ac_c_f");
        app.rmvar("ac_roles");
        app.rmvar("ac_xscore");
        app.rmvar("shortcut_added");
        app.rmvar("first_use");

        // pushid_status is set to 0 as a long instead of being removed.
        app.setlvar("pushid_status", 0l);
        // The chat logout runs outside the try block below, so only the push alias step is
        // shielded from failures.
        app.logoutChatServer();

        try {
            // check() here can trigger a network registration when the app is not registered. The
            // alias is cleared to an empty string, with no callback, only after registration is
            // confirmed.
            if (check()) {
                JPushInterface.setAlias(ctx, "", null);
            }
        } catch (Throwable e1) {
            Log.e("JpushReceiver", "error to reset jpush alias.", e1);
        }
    }
    /**
     * Copies each field present in the response into the app's vars: strings through setvar, and
     * counters and flags through setlvar under ac_-prefixed keys. Absent keys keep their stored
     * values. All copies share one try block, so a value of the wrong type, such as a non-numeric
     * "f", throws a JSONException that skips every later field while the earlier ones stay
     * written.
     */
    public void refereshAccountData(JSONObject jd){
        try{
            if(jd.has("userId")) app.setvar("userId", jd.getString("userId"));
            if(jd.has("iconId")) app.setvar("iconId", jd.getString("iconId"));
            if(jd.has("userName")) app.setvar("userName", jd.getString("userName"));
            if(jd.has("hxpwd")) app.setvar("hxpwd", jd.getString("hxpwd"));
            if(jd.has("f")) app.setlvar("ac_c_f", jd.getLong("f"));
            if(jd.has("n")) app.setlvar("ac_c_n", jd.getLong("n"));
            if(jd.has("r")) app.setlvar("ac_c_r", jd.getLong("r"));
            if(jd.has("t")) app.setlvar("ac_c_t", jd.getLong("t"));
            if(jd.has("doc_updated")) app.setlvar("ac_doc_updated", jd.getLong("doc_updated"));
            if(jd.has("roles")) app.setlvar("ac_roles", jd.getLong("roles"));
            if(jd.has("vip_limited")) app.setlvar("ac_vip_limited", jd.getLong("vip_limited"));
            if(jd.has("xscore")) app.setlvar("ac_xscore", jd.getLong("xscore"));
        }catch(Exception e){
            Log.e(ApiClient.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * check if the app is registered
     * @return true if registered
     */
    public boolean check(){
        // Registration is accepted only when reg2 is exactly "true" and both apikey and secret are
        // non-empty. Any other combination falls through to initRegistration, which makes a
        // network call on the current thread.
        String reg = app.var("reg2");
        String apikey = app.var("apikey");
        String secret = app.var("secret");

        if (reg != null && reg.equals("true") && apikey != null && !apikey.equals("")
                && secret != null && !secret.equals("")) {
            // On every path sessionActive is set to the outcome of the latest check, so it becomes
            // false whenever registration cannot be confirmed.
            app.sessionActive = true;
            Log.i(ApiClient.class.getSimpleName() , "APP REGISTERED BY VAR");
            return true;
        } else {
            if(initRegistration()){
                app.sessionActive = true;
                Log.i(ApiClient.class.getSimpleName() , "APP REGISTERED BY INIT");
                return true;
            } else {
                Log.i(ApiClient.class.getSimpleName() , "APP NOT REGISTERED");
                app.sessionActive = false;
                return false;
            }
        }
    }

    /**
     * Generates a random API key, signs it with the init secret and requests the init endpoint for
     * a matching secret. Only a response with error 0 and a secret causes apikey, secret and reg2
     * to be stored. Any other outcome leaves the vars untouched, so the next check() retries with
     * a freshly generated key. Returns false for a null body, a non-zero error or any exception.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean initRegistration(){
        try{
            // Above Gingerbread, the thread policy is relaxed to permit everything so StrictMode
            // does not reject the synchronous HttpUtil.getUrl call when this runs on the main
            // thread. The relaxed policy stays in effect on that thread afterwards.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The key is MD5 over a random double concatenated with the current time, so each
            // attempt produces a different key.
            String apikey = HashUtils.md5("Android::Apikey::" + Math.random()
                    + System.currentTimeMillis());
            String seed = String.valueOf(System.currentTimeMillis());
            // The init hash uses the same key::seed::secret layout as handleParams, with a fixed
            // init secret in place of the per-install one.
            String hash = HashUtils.md5(apikey + "::" + seed + "::" + "YOUR_INIT_SECRET");
            String jsonstr = HttpUtil.getUrl(host("https://www.starchart.example") + "/ms_app2/init?apikey="
                    + apikey + "&seed=" + seed + "&hash=" + hash + "&agent=andr.cc");

            if(jsonstr!=null){
                JSONObject jd = new JSONObject(jsonstr);
                // getInt and getString throw JSONException when a field is missing; that reaches
                // the generic catch below, and the method returns false.
                if(jd.getInt("error")==0){
                    String secret = jd.getString("secret");
                    if(secret!=null){
                        app.setvar("apikey", apikey);
                        app.setvar("secret", secret);
                        app.setvar("reg2", "true");
                        return true;
                    }
                }else{
                    // On a non-zero error code, the server's message is logged and registration is
                    // reported as failed without storing anything.
                    Log.e(ApiClient.class.getSimpleName() , jd.getString("message"));
                    return false;
                }
            }
        }catch(IOException ioe){
            // IOException is caught separately and logged with its message only, without the stack
            // trace.
            Log.e(ApiClient.class.getSimpleName(), ioe.getMessage());
        }catch (Exception e) {
            Log.e(ApiClient.class.getSimpleName(), "can not init.", e);
        }
        return false;
    }

    /**
     * From here on, most methods report a failure message to the handler when check() fails,
     * instead of returning silently.
     */
    public void reg(String username, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            params.put("username", username);

            get("/ms_app2/reg",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * 用户个人信息
     */
    public void getSnsuser(String id, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            params.put("id", id);

            get("/snsuser/s_load",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }
    //两人亲密度
    public void ConnectScore(String id1,String id2,String t,JsonResponseHandler handler){
        if (check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id1",id1);
            params.put("id2",id2);
            params.put("t",t);

            get("/wxguide/s_score",params,handler);
        }else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void reset(JsonResponseHandler handler){
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            get("/ms_app2/reset",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void log(String username, String password, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            params.put("username", username);
            params.put("password", password);

            get("/ms_app2/log", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }
    //微博登录
    public void weibolog(String uid, String token,JsonResponseHandler handler){
        // uid and token are each sent only when non-blank. If both are blank, the handler fails
        // locally and no request is made; one non-blank value is enough to send.
        if (check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            if(CommonUtils2.isNotBlank(uid)){
                params.put("uid",uid);
            }
            if(CommonUtils2.isNotBlank(token)){
                params.put("token",token);
            }
            if(CommonUtils2.isBlank(uid) && CommonUtils2.isBlank(token)){
                handler.fail("无法获取微博登录信息,请通过链接注册新用户.");
            }else{
                get("/ms_app2/weibolog",params,handler);
            }
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }
    //微信登录
    public void weixinlog(String code,JsonResponseHandler handler){
        // A blank code fails locally with the same message used by weibolog and sends nothing;
        // otherwise the code goes to the wxlog endpoint.
        if (check()){
            RequestParams params = new RequestParams();
            params = handleParams(params);
            if(CommonUtils2.isNotBlank(code)){
                params.put("code",code);
            }
            if(CommonUtils2.isBlank(code)){
                handler.fail("无法获取微博登录信息,请通过链接注册新用户.");
            }else{
                get("/wxuser/wxlog",params,handler);
            }
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * get app_user in server
     */
    public void sync(JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            get("/ms_app2/sync",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void tips(String userId,JsonResponseHandler handler){
        if (check()) {
            RequestParams params = new RequestParams();
            // Here the caller's field is put before handleParams. Because handleParams adds to the
            // same object, the final map matches the other order as long as no caller key collides
            // with a signing key.
            params.put("id",userId);
            params = handleParams(params);

            get("/ms_app2/doctips",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void chart(String itemId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("cmd", itemId);
            params = handleParams(params);
            get("/ms_app2/chart",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void userapp(String itemId,long linkId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("appid", itemId);
            // The long linkId is sent as its decimal string under "t"; for example, 42 becomes
            // "42".
            params.put("t", String.valueOf(linkId));

            params = handleParams(params);
            get("/ms_app2/userapp",params,handler);
        }
    }

    public void searchplace(String query,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("q",query);
            params = handleParams(params);
            get("/ms_app2/searchplace",params,handler);
        }
    }

    /**
     * All three ids and the link value are sent as given; a null itemId or item2Id is passed
     * straight to RequestParams.
     */
    public void docapp(String appId,String itemId,String item2Id,long linkId,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("appid", appId);
            params.put("dataid", itemId);
            params.put("data2id", item2Id);
            params.put("t", String.valueOf(linkId));

            params = handleParams(params);
            get("/ms_app2/docapp",params,handler);
        }
    }

    public void dochome(String appId,String docKey,JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("appid", appId);
            params.put("dataid", docKey);

            params = handleParams(params);
            get("/wxdoc/s_home",params,handler);
        }
    }

    /**
     * Sends the same fields as save plus itemId, to the same saveitem endpoint; itemId is the only
     * field that save does not send. level is always "minute".
     */
    public void updateitem(String itemid,String name,String sex,String relation,
            String permission,String email,String phoneNumber,
            int year,int month,int day,int hour,int minute,boolean dt,String place,String cplace,String x,String y,String cx,String cy,String timezone,
            JsonResponseHandler handler){

        if(check()){
            RequestParams params = new RequestParams();
            params.put("itemId", itemid);
            params.put("name", name);
            params.put("relation", relation);
            params.put("sex", sex);
            params.put("level", "minute");
            params.put("email", email);
            params.put("phoneNumber", phoneNumber);
            params.put("year", String.valueOf(year));
            params.put("month", String.valueOf(month));
            params.put("day", String.valueOf(day));
            params.put("hour", String.valueOf(hour));
            params.put("minute", String.valueOf(minute));
            params.put("timezone", "-8");
            // dt is sent as the literal string "true" or "false".
            params.put("dt",dt?"true":"false");
            params.put("permission", permission);
            params.put("timezone", timezone);

            params.put("place", place);
            params.put("cplace", cplace);
            // Null coordinates are sent as "0", so all four coordinate fields are always present;
            // place and cplace are sent as given.
            params.put("cx",cx==null?"0":cx);
            params.put("cy",cy==null?"0":cy);
            params.put("x",x==null?"0":x);
            params.put("y",y==null?"0":y);

            params = handleParams(params);

            get("/ms_app2/saveitem",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }

    }

    /**
     * A null timezone becomes "-8" before it is sent. The remaining fields follow the same rules
     * as updateitem, without itemId.
     */
    public void save(String name,String sex,String relation,String permission,String email,String phoneNumber,
            int year,int month,int day,int hour,int minute,boolean dt,String place,String cplace,String x,String y,String cx,String cy,String timezone,
            JsonResponseHandler handler){
        if(check()){
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("relation", relation);
            params.put("sex", sex);
            params.put("level", "minute");
            params.put("email", email);
            params.put("phoneNumber", phoneNumber);
            params.put("year", String.valueOf(year));
            params.put("month", String.valueOf(month));
            params.put("day", String.valueOf(day));
            params.put("hour", String.valueOf(hour));
            params.put("minute", String.valueOf(minute));
            if(timezone==null){
                timezone="-8";
            }
            params.put("dt",dt?"true":"false");
            params.put("permission", permission);
            params.put("timezone", timezone);

            params.put("place", place);
            params.put("cplace", cplace);
            params.put("cx",cx==null?"0":cx);
            params.put("cy",cy==null?"0":cy);
            params.put("x",x==null?"0":x);
            params.put("y",y==null?"0":y);

            params = handleParams(params);

            get("/ms_app2/saveitem",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * Signs with the application's key and secret and requests the tmplk endpoint. The target URL
     * is not put in the params; it goes to WebLinkHandler together with the context. check() is
     * not called here, and a null URL does nothing.
     */
    public void jump(Context context,String cur_action_url) {
        if(cur_action_url!=null) {
            RequestParams params = handleParams(new RequestParams());
            get("/ms_app2/tmplk", params, new WebLinkHandler(context, cur_action_url));
        }
    }

    public void jump2(Context context,String url) {
        if(url!=null) {
            RequestParams params = new RequestParams();
            // Credentials come from the "setting" preferences file rather than from app. A missing
            // key or secret reads as "", and the request is still signed with those values and
            // sent.
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("setting",Context.MODE_PRIVATE);
            String ak = sp.getString("apikey","");
            String sk = sp.getString("secret","");
            params = handleParams2(params,ak,sk);
            get("/ms_app2/tmplk", params, new WebLinkHandler(context, url));
        }
    }

    /**
     * Opens the URL in WebActivity without signing or contacting the backend. A path beginning
     * with "/" is first prefixed with host() of the default http site, so "/help" becomes that
     * host followed by "/help".
     */
    public void direct_jump(Context context,String url) {
        if(url!=null) {
            if (url.startsWith("/")) {
                url = host("http://www.starchart.example") + url;
            }
            Intent i = new Intent(context,WebActivity.class);
            i.putExtra("url",url);
            context.startActivity(i);
        }
    }

    /**
     * URLs that pass the site test below are rewritten into a signed /ms_app2/go link that carries
     * the original as its url parameter. Any other URL is opened in WebActivity unchanged.
     */
    public void go(Context context,String cur_action_url) {
        if(cur_action_url!=null) {
            if(cur_action_url.startsWith("/"))
                cur_action_url = host("http://www.starchart.example") + cur_action_url;

            // The site test is a substring match on "starchart" or a prefix match on
            // host("starchart"), so any URL containing that word is wrapped, whatever its host.
            if(cur_action_url.contains("starchart") || cur_action_url.startsWith(host("starchart"))){
                if(cur_action_url!=null && cur_action_url.startsWith("go://") && cur_action_url.length()>5){
                    cur_action_url = cur_action_url.substring(5);
                }
                // Builds the same apikey, seed, hash, vs and channel fields as handleParams by
                // hand, without agent. URLEncodedUtils formats them as UTF-8, so the wrapped url
                // survives as a single query value.
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                long seed = System.currentTimeMillis();
                String hash = HashUtils.md5(app.getApiKey()+ "::" + seed + "::" + app.getSecret());
                params.add(new BasicNameValuePair("apikey", app.getApiKey()));
                params.add(new BasicNameValuePair("seed", String.valueOf(seed)));
                params.add(new BasicNameValuePair("hash", hash));
                params.add(new BasicNameValuePair("url", cur_action_url));
                params.add(new BasicNameValuePair("vs",AppUtils.getVersion(app)));
                params.add(new BasicNameValuePair("channel",AppUtils.getChannel(app)));

                String paramString = URLEncodedUtils.format(params, "utf-8");
                cur_action_url = host("http://www.starchart.example") + "/ms_app2/go?" + paramString;
            }

            Intent i = new Intent(context,WebActivity.class);
            // The final URL is logged before the activity starts, including the signing fields
            // when wrapped.
            Log.i(logTag,"--------the url is : " + cur_action_url );
            i.putExtra("url",cur_action_url);
            context.startActivity(i);
        }
    }

    /**
     * Behaves like direct_jump: only relative paths are prefixed, and WebActivity opens the result
     * without any signing.
     */
    public void direct_go(Context context,String cur_action_url) {
        if(cur_action_url!=null) {
            if(cur_action_url.startsWith("/")){
                cur_action_url = host("http://www.starchart.example") + cur_action_url;
            }
            Intent i = new Intent(context,WebActivity.class);
            i.putExtra("url",cur_action_url);
            context.startActivity(i);
        }
    }

    /**
     * The doubles are sent through String.valueOf, so 116.4 becomes "116.4".
     */
    public void now(double t,double x,double y,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("t", String.valueOf(t));
            params.put("x", String.valueOf(x));
            params.put("y", String.valueOf(y));
            params = handleParams(params);
            get("/ms_app2/now",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The item id is sent under "id" for deletion; the handler receives the server's response or
     * the local failure message.
     */
    public void delitem(String itemId,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("id", itemId);
            params = handleParams(params);
            get("/ms_app2/delitem",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The invite version string is passed through unchanged alongside the signing fields.
     */
    public void getInviteInfo(String inviteVer,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("inviteVer", inviteVer);

            params = handleParams(params);
            get("/ms_app2/invite",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void saveInviteInfo(String cat,String comment,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("cat", cat);
            params.put("comment", comment);

            params = handleParams(params);
            get("/ms_app2/tryinvite",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * toId, cat and message are sent as given; no length or blank check is made here.
     */
    public void sendTestInfo(String toId,String cat,String message,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("toId", toId);
            params.put("cat", cat);
            params.put("message", message);

            params = handleParams(params);
            get("/ms_pubsp/send",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * getRecent and getMore send identical fields to different endpoints; since is passed through
     * as the caller's string without parsing.
     */
    public void getRecent(String userId,String since,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("since", since);

            params = handleParams(params);
            get("/ms_pubsp/recent",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void getMore(String userId,String since,JsonResponseHandler handler) {
        if(check()){
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("since", since);

            params = handleParams(params);
            get("/ms_pubsp/more",params,handler);
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void getWXofTest(Item3 item,String msg,JsonResponseHandler handler) {
        if(check()){
            handleParams(new RequestParams());
        }else{
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * Both passwords are sent as given, with no local comparison between them.
     */
    public void reg2(String username,String password,String password2,JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            params.put("username", username);
            params.put("password", password);
            params.put("password2", password2);

            get("/ms_app2/reg2",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The email address is sent under "email" to the reg3 endpoint without local validation.
     */
    public void emailReg(String emailaddr,JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);

            params.put("email", emailaddr);

            get("/ms_app2/reg3",params,handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * newest is sent as its decimal string under "since", for example 1700000000000 becomes
     * "1700000000000".
     */
    public void getSessList(long newest, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("since",String.valueOf(newest));
            get("/wxsess/s_getlist", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void deleteMsg(String fromId, String toId, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("fromId",fromId);
            params.put("toId",toId);
            get("/wxsess/s_clear", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    public void updateSess(String fromId, String toId, long now, String lastMsg, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("fromId",fromId);
            params.put("toId",toId);
            params.put("serverTime",String.valueOf(now));
            params.put("lastMessage",lastMsg);
            get("/wxsess/s_clear", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * userIds is sent as a single id value; any joining of several ids is left to the caller.
     */
    public void getUserMsg(String userIds,JsonResponseHandler handler){
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("id",userIds);
            get("/wxsess/s_info", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The username is sent as given to the wxuser find endpoint.
     */
    public void findUser(String username, JsonResponseHandler handler){
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("username",username);
            get("/wxuser/find", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The int channel is sent under "t", the last check time under "dt", and silent becomes "true"
     * or "false" under skipItemCheck.
     */
    public void checkUpdate(int channel, long lastChechTime, boolean silent, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("t",String.valueOf(channel));
            params.put("dt",String.valueOf(lastChechTime));
            params.put("skipItemCheck",(silent)?"true":"false");
            get("/ms_app2/checkUpdate5", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }

    /**
     * The category, user id and reference id are sent as given after the signing fields; none of
     * them is checked for null.
     */
    public void onShare(String cat, String userId, String refId, JsonResponseHandler handler) {
        if (check()) {
            RequestParams params = new RequestParams();
            params = handleParams(params);
            params.put("cat",cat);
            params.put("userId",userId);
            params.put("refId",refId);
            get("/ms_app2/onshare", params, handler);
        } else {
            handler.fail("系统初始化错误,请检查网络或稍后再试.");
        }
    }
}
