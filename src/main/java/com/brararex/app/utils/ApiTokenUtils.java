/*
 * Stores login state in several SharedPreferences files. "user" holds the app's own token and
 * user. "user_bind" holds the token, user and school of a bound school. "bind_school_plugin" holds
 * the plugin version, and FlutterSharedPreferences holds a debug API URL. Before storage, user and
 * school objects are turned into JSON with Gson and passed through EncryptUtils.encode2; readers
 * pass the stored text through encode2 again before GsonUtils parses it. Remove methods write
 * empty strings instead of deleting keys. Writes use apply, so the in-memory values change at once
 * and the disk write happens in the background.
 */
package com.brararex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.cloud.utils.EncryptUtils;
import com.google.gson.Gson;
import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.SchoolBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.UserBean;

import static android.content.Context.MODE_PRIVATE;

public class ApiTokenUtils {

    /**
     * The token is stored as given and the user as encode2(JSON); both go through one editor, so
     * they are applied together.
     */
    public static void saveTokenAndUser(String token, UserBean user){

        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putString("token", token);
        String userInfo = new Gson().toJson(user);
        userInfo = EncryptUtils.encode2(userInfo);
        editor.putString("userInfo", userInfo);
        editor.apply();

    }

    /**
     * Writing "" rather than calling remove() means getToken afterwards returns "", just as it
     * does before anything was saved.
     */
    public static void removeTokenAndUser(){

        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putString("token", "");
        editor.putString("userInfo", "");
        editor.apply();

    }

    public static String getToken(){

        // Returns "" if no token was ever saved or after removeTokenAndUser.
        return WeldemexApp.baseApp.getSharedPreferences("user", MODE_PRIVATE).getString("token", "");

    }

    /**
     * Replaces only userInfo and leaves the token as it is.
     */
    public static void saveUserInfo(UserBean user){
        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user", MODE_PRIVATE).edit();
        String userInfo = new Gson().toJson(user);
        userInfo = EncryptUtils.encode2(userInfo);
        editor.putString("userInfo", userInfo);
        editor.apply();

    }

    /**
     * Returns null when the text after encode2 is empty; callers such as EventUtils check for
     * that.
     */
    public static UserBean getUserInfo(){
        String userInfo = WeldemexApp.baseApp.getSharedPreferences("user", MODE_PRIVATE).getString("userInfo", "");
        userInfo = EncryptUtils.encode2(userInfo);
        if(TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtils.parseJson(userInfo, UserBean.class);

    }


    // ---------------------------------------------------------------------------------------------
    public static void saveBindTokenAndUserAndSchool(String token, UserBean user, SchoolBean school){

        // Same keys as the "user" file plus "school", kept in a separate file so a bound-school
        // session and the app's own login can both be stored.
        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).edit();
        editor.putString("token", token);
        String userInfo = new Gson().toJson(user);
        userInfo = EncryptUtils.encode2(userInfo);
        editor.putString("userInfo", userInfo);
        String schoolInfo = new Gson().toJson(school);
        schoolInfo = EncryptUtils.encode2(schoolInfo);
        editor.putString("school", schoolInfo);
        editor.apply();

    }

    public static void removeBindTokenAndUserAndSchool(){

        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).edit();
        editor.putString("token", "");
        editor.putString("userInfo", "");
        editor.putString("school", "");
        editor.apply();

    }

    /**
     * Leaves any saved school untouched.
     */
    public static void saveBindTokenAndUser(String token, UserBean user){

        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).edit();
        editor.putString("token", token);
        String userInfo = new Gson().toJson(user);
        userInfo = EncryptUtils.encode2(userInfo);
        editor.putString("userInfo", userInfo);
        editor.apply();

    }

    /**
     * Changes only "school"; the bound token and user stay as they are.
     */
    public static void saveBindSchool(SchoolBean school){

        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).edit();
        String schoolInfo = new Gson().toJson(school);
        schoolInfo = EncryptUtils.encode2(schoolInfo);
        editor.putString("school", schoolInfo);
        editor.apply();

    }

    /**
     * Writes only the token. That alone is enough for isBindSchool to return true.
     */
    public static void saveBindToken(String token){
        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static UserBean getBindUserInfo(){
        String userInfo = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).getString("userInfo", "");
        userInfo = EncryptUtils.encode2(userInfo);
        if(TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtils.parseJson(userInfo, UserBean.class);
    }

    public static SchoolBean getBindSchool(){
        String school = WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).getString("school", "");
        school = EncryptUtils.encode2(school);
        if(TextUtils.isEmpty(school)) {
            return null;
        }
        return GsonUtils.parseJson(school, SchoolBean.class);
    }

    public static String getBindSchoolUrl(){
        if(getBindSchool() == null) {
            return "";
        }

        String url = getBindSchool().getUrl();

        if(url.endsWith("/")) {
            return url.substring(0,url.length()-1);
        }

        return url;
    }

    public static String getBindToken(){
        return WeldemexApp.baseApp.getSharedPreferences("user_bind", MODE_PRIVATE).getString("token", "");
    }

    /**
     * The bound state depends only on the bound token; a school saved without a token still counts
     * as not bound.
     */
    public static boolean isBindSchool(){
        return !TextUtils.isEmpty(getBindToken());
    }

    /**
     * 获取真实用户的信息
     */
    public static UserBean getRealUserInfo() {
        if(getBindUserInfo() != null) {
            return getBindUserInfo();
        } else {
            return getUserInfo();
        }
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * 保存绑定的学校对应的插件信息
     */
    public static void saveBindSchoolPlugin(SchoolPluginInfoBean schoolPluginInfoBean) {
        // Only the version is kept from the bean.
        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("bind_school_plugin", MODE_PRIVATE).edit();
        editor.putString("version", schoolPluginInfoBean.getVersion());
        editor.apply();
    }

    public static String getBindSchoolPluginVersion(){
        // Returns "0.0.0" if nothing was ever saved, but "" after removeBindSchoolPluginInfo;
        // CompatibleUtils.isSupportVersion treats "" as unsupported.
        return WeldemexApp.baseApp.getSharedPreferences("bind_school_plugin", MODE_PRIVATE).getString("version", "0.0.0");
    }

    public static void removeBindSchoolPluginInfo(){
        SharedPreferences.Editor editor = WeldemexApp.baseApp.getSharedPreferences("bind_school_plugin", MODE_PRIVATE).edit();
        editor.putString("version", "");
        editor.apply();
    }


    /**
     * Uses the file and "flutter." key prefix of Flutter's shared_preferences plugin, so Flutter
     * code can read this value; the write uses the given context, while getDebugApi reads through
     * the app object.
     */
    public static void saveDebugApi(Context context, String url){
        SharedPreferences.Editor editor = context.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).edit();
        editor.putString("flutter.debug_api_url", url);
        editor.apply();
    }

    public static String getDebugApi(){
        return WeldemexApp.baseApp.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).getString("flutter.debug_api_url", "");
    }


}
