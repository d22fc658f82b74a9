package com.brararex.app.launcher;

import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * What the Dart side of the Flutter screens does, for the start command and the tests: calls the
 * app's method channel, and talks to the backend as the Dart login screens would.
 */
public class DartSide {
    public static final Map<String, Object> replies = new HashMap<>();

    /** Calls METHOD on the app's channel with the JSON object's fields as the arguments. */
    @SuppressWarnings("unchecked")
    public static void call(String method, String json) {
        Map<String, Object> args = json == null ? new HashMap<>() : new Gson().fromJson(json, Map.class);
        MethodChannel.invokeFromDart(FlutterMainActivity.FlutterChannel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.put(method, result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.put(method, code + ": " + message);
            }

            @Override
            public void notImplemented() {
                replies.put(method, "not implemented");
            }
        });
    }

    /** A form POST to the backend; returns the reply body (error bodies too). */
    public static String post(AppDriver driver, String path, String... keyValues) throws Exception {
        return send(driver, "POST", path, null, keyValues);
    }

    /**
     * A form request (POST, PUT, ...) to the backend (PATH relative to it, or a full URL) with the
     * Authorization header given (null for none); returns the reply body (error bodies too).
     */
    public static String send(AppDriver driver, String method, String path, String authorization, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        String url = path.startsWith("http") ? path : driver.server.baseUrl() + "/" + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // a form's answer that points elsewhere (a page's 303) is not followed
        c.setInstanceFollowRedirects(false);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (!"GET".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString("UTF-8");
    }

    /** The app's token, asked over the channel (getToken) as the Dart screens do. */
    @SuppressWarnings("unchecked")
    public static String token() {
        call("getToken", null);
        return ((Map<String, String>) replies.get("getToken")).get("token");
    }

    /** Sends an SMS code for TYPE to MOBILE and reads it off the phone; returns {smsToken, smsCode}. */
    public static String[] smsCode(AppDriver driver, String type, String mobile) throws Exception {
        JsonObject sms = new Gson().fromJson(post(driver, "v1/api/sms", "type", type, "mobile", mobile), JsonObject.class);
        String code = driver.server.smsInbox(mobile).replaceAll("\\D*(\\d{6}).*", "$1");
        return new String[]{sms.getAsJsonObject("smsToken").get("token").getAsString(), code};
    }

    /** Registers MOBILE with PASSWORD through an SMS code, as the Dart register screen does; returns the reply. */
    public static String register(AppDriver driver, String mobile, String password) throws Exception {
        String[] sms = smsCode(driver, "login", mobile);
        return post(driver, "v1/api/users", "registerType", "mobile", "mobile", mobile, "password", password,
                "smsToken", sms[0], "smsCode", sms[1]);
    }

    /** Logs in on the open login route as the Dart screen does: the reply goes to setUserInfo. */
    public static void login(AppDriver driver, String mobile, String password) throws Exception {
        handOver(driver, "setUserInfo", post(driver, "v1/api/tokens", "loginType", "password", "mobile", mobile, "password", password));
    }

    /** On the open register route: registers MOBILE with PASSWORD and hands the reply to setRegisterInfo, as the Dart screen does. */
    public static String registerAndEnter(AppDriver driver, String mobile, String password) throws Exception {
        String reply = register(driver, mobile, password);
        handOver(driver, "setRegisterInfo", reply);
        return reply;
    }

    /** Hands a backend reply to the app as the Dart screens do: METHOD with the reply as "info". */
    private static void handOver(AppDriver driver, String method, String reply) {
        Map<String, Object> args = new HashMap<>();
        args.put("info", reply);
        call(method, new Gson().toJson(args));
        driver.settle();
    }

    /** What the Dart API-setting screen does: stores URL under the app's setting (shared_preferences), then setDebugApiSuccess. */
    public static void setApi(AppDriver driver, String url) {
        ApiTokenUtils.saveDebugApi(driver.app, url);
        call("setDebugApiSuccess", null);
        driver.settle();
    }

    /** On the open login route: registers MOBILE, logs in, and waits for the main screen. */
    public static MainActivity signUp(AppDriver driver, String mobile, String password) throws Exception {
        register(driver, mobile, password);
        login(driver, mobile, password);
        if (!driver.await(() -> driver.current() instanceof MainActivity, 5000)) {
            throw new AssertionError("no main screen after login\n" + driver.screen());
        }
        return (MainActivity) driver.current();
    }
}
