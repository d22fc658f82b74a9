package com.brararex.app.launcher;

import com.brararex.app.R;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * What the Dart side of the Flutter screens does, for the start command and the tests: calls the
 * app's method channel, and talks to the backend as the Dart login and account screens would.
 */
public class DartSide {
    public static final Map<String, Object> replies = new HashMap<>();

    /**
     * Calls METHOD on the app's channel with the JSON object's fields as the arguments; its reply, if it
     * sends one, goes to replies. Returns false when no Flutter screen was open to take the call.
     */
    @SuppressWarnings("unchecked")
    public static boolean call(String method, String json) {
        Map<String, Object> args = json == null ? new HashMap<>() : new Gson().fromJson(json, Map.class);
        replies.remove(method);
        return MethodChannel.invokeFromDart(FlutterMainActivity.FlutterChannel, method, args, new MethodChannel.Result() {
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
     * A form request (POST, PUT, ...) to the backend (PATH relative to the API the app is set to, or a full
     * URL) with the Authorization header given (null for none); returns the reply body (error bodies too).
     */
    public static String send(AppDriver driver, String method, String path, String authorization, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        String url = path.startsWith("http") ? path : api(driver) + "/" + path;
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

    /** The API the app is set to, read as the app reads it: the stored API setting, else its built-in URL. */
    public static String api(AppDriver driver) {
        String url = ApiTokenUtils.getDebugApi();
        return url.isEmpty() ? driver.app.getString(R.string.app_base_url) : url;
    }

    /** The app's token, asked over the channel (getToken) as the Dart screens do; null when no Flutter screen is open. */
    @SuppressWarnings("unchecked")
    public static String token() {
        return call("getToken", null) ? ((Map<String, String>) replies.get("getToken")).get("token") : null;
    }

    /** Sends an SMS code for TYPE to MOBILE and reads it off the phone; returns {smsToken, smsCode}. */
    public static String[] smsCode(AppDriver driver, String type, String mobile) throws Exception {
        JsonObject sms = new Gson().fromJson(post(driver, "v1/api/sms", "type", type, "mobile", mobile), JsonObject.class);
        // none reaches the run's phone when the API is another server: that server's log has it
        String code = String.valueOf(driver.server.smsInbox(mobile)).replaceAll("\\D*(\\d{6}).*", "$1");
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
        if (!call(method, new Gson().toJson(Collections.singletonMap("info", reply)))) System.out.println("no Flutter screen was open to take " + method);
        driver.settle();
    }

    /**
     * What the Dart account screens do: password:OLD=NEW (changePwd), mobile:NUMBER (changeMobile, with the
     * code texted to NUMBER), cancel:PASSWORD (cancelAccount), redeem:CODE (redeemCode). Sends the request
     * with the app's token; when the backend accepts, the success call follows, else showToast with its
     * message. Returns the backend's reply.
     */
    public static String account(AppDriver driver, String form, String arg) throws Exception {
        String token = token(), reply, success, args = null;
        if (token == null) return "no Flutter screen was open to take getToken";
        if (form.equals("password")) {
            reply = send(driver, "PUT", "v1/api/me/password", token, "oldPassword", arg.substring(0, arg.indexOf('=')), "password", arg.substring(arg.indexOf('=') + 1));
            success = "changePwdSuccess";
        } else if (form.equals("mobile")) {
            String[] sms = smsCode(driver, "rebind_mobile", arg);
            reply = send(driver, "PUT", "v1/api/me/mobile", token, "mobile", arg, "smsToken", sms[0], "smsCode", sms[1]);
            success = "changeMobileSuccess";
            args = new Gson().toJson(Collections.singletonMap("mobile", arg));
        } else if (form.equals("cancel")) {
            reply = send(driver, "POST", "v1/api/me/user/cancel", token, "password", arg);
            success = "cancelAccounrSuccess";
        } else {
            reply = send(driver, "POST", "v1/api/me/redeem_codes", token, "code", arg);
            success = "redeemCodeSuccess";
        }
        JsonObject error = new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("error");
        if (error == null) call(success, args);
        else call("showToast", new Gson().toJson(Collections.singletonMap("msg", error.get("message").getAsString())));
        driver.settle();
        return reply;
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
