/*
 * Sends an analytics event through Umeng's MobclickAgent with targetId and, when the app's own
 * login user is stored, that user's id and nickname. Exceptions are caught and dropped, so a
 * failed report does not reach the caller.
 */
package com.brararex.app.utils;

import android.content.Context;

import com.brararex.app.bean.UserBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventUtils {
    public static void onEvent(Context context, String event, String targetId) {
        try {
            Map<String, String> map = new HashMap<>();

            // Uses the "user" login from getUserInfo, not the bound-school user that
            // getRealUserInfo would prefer; a null user just leaves out the two user fields.
            UserBean user = ApiTokenUtils.getUserInfo();
            if (user != null) {
                map.put("userId", user.getId());
                map.put("userName", user.getNickname());
            }
            map.put("targetId", targetId);
            MobclickAgent.onEvent(context, event, map);
        } catch (Exception e) {

        }
    }
}
