package com.brararex.app.launcher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Other people, for the start command and the tests: each signs up (through an SMS code, as the Dart
 * register screen does) and opens a shared lesson's page on the backend in a browser, where they
 * watch it, like it and comment on it.
 */
public class Browsers {
    private static int people;

    /** WATCH of them open the share page at URL, LIKE of them press its Like button, COMMENT of them send a comment. */
    public static void viewers(AppDriver driver, String url, int watch, int like, int comment) throws Exception {
        for (int i = 0; i < Math.max(watch, Math.max(like, comment)); i++) {
            String mobile = "1370000" + String.format("%04d", ++people);
            DartSide.register(driver, mobile, "secret123");
            String token = new Gson().fromJson(DartSide.post(driver, "v1/api/tokens", "loginType", "password", "mobile", mobile,
                    "password", "secret123"), JsonObject.class).get("token").getAsString();
            if (i < watch) DartSide.send(driver, "GET", url + "?token=" + token, null);
            if (i < like) DartSide.send(driver, "POST", url + "/like", null, "token", token);
            if (i < comment) DartSide.send(driver, "POST", url + "/comments", null, "token", token, "content", "Comment " + people);
        }
    }
}
