/*
 * Covers app start-up: whether a saved token leads to the main screen or to the login route, the
 * privacy-policy dialog, password login and registration, school binds found at login, WeChat
 * sign-in, switching the API server, the agreements, and plain channel calls. Login and
 * registration are driven as the Flutter side would drive them, through DartSide calls, while
 * native screens are tapped through AppDriver. savedSession registers a real account and saves its
 * token, or a given replacement, before launch. Events records MessageEvent types while it is
 * registered. weChatOpenid asks the sign-in API for this device's openid, which several tests tie
 * to an account on the server.
 */
package com.brararex.app.start;

import android.app.Dialog;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.GsonUtils;
import com.tencent.mmkv.MMKV;

import com.brararex.app.module.login.thirdpartybind.ThirdPartyBindActivity;
import com.brararex.app.module.webview.AgreementsActivity;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.webview.ProgressWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up: token check, privacy policy, login and registration on the Flutter route. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean on(Class<?> screen) {
        // Class.isInstance returns false for null, so this is false while no activity is current.
        return screen.isInstance(driver.current());
    }

    /** What an earlier session left behind: the token and user of a real login. */
    private void savedSession(String mobile, String token) throws Exception {
        UserResultBean r = (UserResultBean) GsonUtils.parseJson(DartSide.register(driver, mobile, "secret1"), UserResultBean.class);
        // A null token keeps the real one; any other value replaces it while keeping the real
        // user, which is how the rejected-token test gets a stale session.
        WeldemexApp.baseApp.saveTokenAndUser(token == null ? r.getToken() : token, r.getUser());
    }

    @Test
    public void savedTokenOpensMainScreen() throws Exception {
        savedSession("13800000001", null);
        driver.launch();
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
    }

    /** Records the app's EventBus messages. */
    public static class Events {
        /**
         * Types are stored in posting order, with duplicates kept.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            types.add(e.getType());
        }
    }

    @Test
    public void rejectedTokenOpensLoginAndPostsEvent10() throws Exception {
        Events events = new Events();
        // Registered before the session is saved and the app launched, so an event posted during
        // start-up is caught; the finally block unregisters it even when an assertion fails, so it
        // never stays on the default bus.
        EventBus.getDefault().register(events);
        try {
            savedSession("13800000002", "stale-token");
            driver.launch();
            // The server refuses "stale-token", so start-up ends on the Flutter activity, and its
            // initial route must be the login route.
            assertTrue(driver.await(() -> on(FlutterMainActivity.class), 5000));
            assertEquals(FlutterMainActivity.ROUTER_LOGIN, ((FlutterMainActivity) driver.current()).getInitialRoute());
            assertTrue(events.types.contains(10));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void privacyPolicyConfirmIsRemembered() {
        driver.launch();
        // Without a saved session the launch opens the Flutter activity directly, with the policy
        // dialog over it.
        assertTrue(on(FlutterMainActivity.class));
        driver.tap("btn_confirm");
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_policy", false));
        // The latest dialog is the policy dialog, and confirming has dismissed it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d.isShowing());
    }

    @Test
    public void privacyPolicyCancelClosesLogin() {
        driver.launch();
        driver.tap("btn_cancel");
        // Cancelling the policy finishes the activity and leaves the agreement flag unset.
        assertTrue(driver.current().isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("agree_policy", false));
    }

    @Test
    public void passwordLoginOpensMainScreen() throws Exception {
        DartSide.register(driver, "13800000003", "secret1");
        driver.launch();
        DartSide.login(driver, "13800000003", "secret1");
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
        // The saved mobile comes back masked, with the middle four digits hidden: "13800000003"
        // becomes "138****0003".
        assertEquals("138****0003", ApiTokenUtils.getUserInfo().getMobile());
        // The token saved by the login and the token the application holds in memory must be the
        // same.
        assertEquals(ApiTokenUtils.getToken(), WeldemexApp.baseApp.token);
    }

    @Test
    public void registerOpensMainScreen() throws Exception {
        driver.launch();
        String reply = DartSide.register(driver, "13800000004", "secret1");
        // The register reply is wrapped as {"info": reply} and sent as JSON, as the Dart side
        // would send it after registering.
        DartSide.call("setRegisterInfo", GsonUtils.parseString(Collections.singletonMap("info", reply)));
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
        assertEquals("138****0004", ApiTokenUtils.getUserInfo().getMobile());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        DartSide.register(driver, "13800000005", "secret1");
        driver.launch();
        DartSide.login(driver, "13800000005", "wrong");
        // The toast carries the server's own message, no user info is saved, and the app stays on
        // the Flutter route.
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertTrue(on(FlutterMainActivity.class));
        assertNull(ApiTokenUtils.getUserInfo());
    }

    @Test
    public void userWithSchoolBindsSavesTheLastBind() throws Exception {
        String reply = DartSide.register(driver, "13800000007", "secret1");
        // The user id comes from the "user" object of the register reply and becomes part of the
        // school bind path.
        String userId = new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("user").get("id").getAsString();
        String basic = "Basic " + Base64.getEncoder().encodeToString("teacher:teacher123".getBytes(StandardCharsets.UTF_8));
        // The bind is made on the school site before login, so the login itself has to find and
        // save it.
        DartSide.send(driver, "POST", driver.server.baseUrl() + "/school1/api/plugins/micro_course/users/" + userId + "/bind", basic);
        driver.launch();
        DartSide.login(driver, "13800000007", "secret1");
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
        assertEquals("Demo School", ApiTokenUtils.getBindSchool().getName());
        assertTrue(UserUtils.isSchoolVersion());
        assertNotNull(ApiTokenUtils.getBindUserInfo());
        // The plugin version arrives after the main screen is up, so it is polled for.
        assertTrue(driver.await(() -> ApiTokenUtils.getBindSchoolPluginVersion() != null, 5000));
    }


    /** The WeChat identity of this phone, as the WeChat sign-in (the Umeng stand-in) answers it. */
    private String weChatOpenid() {
        // A one-element array lets the anonymous listener hand the result back to this method.
        String[] openid = new String[1];
        UMShareAPI.get(driver.app).getPlatformInfo(driver.current(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public void onStart(SHARE_MEDIA m) { }
            public void onComplete(SHARE_MEDIA m, int action, Map<String, String> data) { openid[0] = data.get("openid"); }
            public void onError(SHARE_MEDIA m, int action, Throwable t) { }
            public void onCancel(SHARE_MEDIA m, int action) { }
        });
        // settle runs the pending sign-in callback; if onComplete never ran, the method returns
        // null.
        driver.settle();
        return openid[0];
    }

    @Test
    public void weChatLoginOfABoundAccount() throws Exception {
        driver.launch();
        String token = new Gson().fromJson(DartSide.register(driver, "13800000009", "secret1"), JsonObject.class).get("token").getAsString();
        // Ties this device's WeChat openid to the new account on the server, so the WeChat sign-in
        // that follows finds that account.
        DartSide.send(driver, "POST", "v1/api/me/user/bind", token, "type", "weixinweb", "accessToken", "t", "openid", weChatOpenid());
        DartSide.call("bindWX", null);
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
        assertEquals("138****0009", ApiTokenUtils.getUserInfo().getMobile());
        assertTrue(ApiTokenUtils.getUserInfo().isBindWX());
    }

    @Test
    public void newWeChatLoginBindsAMobile() {
        driver.launch();
        DartSide.call("bindWX", null);
        // An openid that no account knows leads to the screen for binding a mobile number.
        assertTrue(driver.await(() -> on(ThirdPartyBindActivity.class), 5000));
        driver.type("et_mobile", "13800000010");
        driver.tap("btn_send_code");
        assertTrue(driver.await(() -> driver.server.smsInbox("13800000010") != null, 5000));
        // The regex keeps the six digits that follow the leading non-digits and drops everything
        // after them, so "Your code is 123456." gives "123456".
        driver.type("et_code", driver.server.smsInbox("13800000010").replaceAll("\\D*(\\d{6}).*", "$1"));
        driver.tap("btn_confirm");
        // Confirming is refused with the consent message until iv_agree is tapped; only the second
        // confirm goes through.
        assertEquals("请同意《用户服务协议》和《用户隐私政策》", ShadowToast.getTextOfLatestToast());
        driver.tap("iv_agree");
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> on(MainActivity.class), 5000));
        assertEquals("138****0010", ApiTokenUtils.getUserInfo().getMobile());
        assertTrue(ApiTokenUtils.getUserInfo().isBindWX());
    }

    @Test
    public void apiSettingSwitchesServer() throws Exception {
        BackendServer other = BackendServer.start(0);
        try {
            driver.launch();
            // a WeChat account that only the other server knows
            String sms = new Gson().fromJson(DartSide.send(driver, "POST", other.baseUrl() + "/v1/api/sms", null, "mobile", "13800000011"),
                    JsonObject.class).getAsJsonObject("smsToken").get("token").getAsString();
            DartSide.send(driver, "POST", other.baseUrl() + "/v1/api/users", null, "registerType", "weixinweb", "mobile", "13800000011",
                    "smsToken", sms, "smsCode", other.smsInbox("13800000011").replaceAll("\\D*(\\d{6}).*", "$1"),
                    "accessToken", "t", "openid", weChatOpenid());
            // The address is saved first; the setDebugApiSuccess call then makes the application
            // take it as its baseUrl, as the next line checks.
            ApiTokenUtils.saveDebugApi(driver.app, other.baseUrl());
            DartSide.call("setDebugApiSuccess", null);
            assertEquals(other.baseUrl(), WeldemexApp.baseApp.baseUrl);
            // This sign-in can only reach the main screen through the other server, because the
            // openid was registered there alone.
            DartSide.call("bindWX", null);
            assertTrue(driver.await(() -> on(MainActivity.class), 5000));
            assertEquals("138****0011", ApiTokenUtils.getUserInfo().getMobile());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second server running.
            other.stop();
        }
    }

    @Test
    public void agreementsFromThePolicyDialog() throws Exception {
        driver.launch();
        driver.tap("tv_service");
        assertTrue(on(AgreementsActivity.class));
        // The service agreement is fetched directly so that the HTML loaded into the web view can
        // be compared against it.
        String content = new Gson().fromJson(DartSide.send(driver, "GET", "v1/api/agreements/service", null), JsonObject.class)
                .get("content").getAsString();
        ProgressWebView web = driver.view("web_view");
        // The page is loaded with loadDataWithBaseURL; the Robolectric shadow records the last
        // such call, which is polled until it holds the agreement text.
        assertTrue(driver.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content), 5000));
        driver.back();
        // Back on the policy dialog, confirming closes it before the link from the Dart login
        // screen is called.
        driver.tap("btn_confirm");
        // the Dart login screen's links
        DartSide.call("openPrivacyPolicy", null);
        driver.settle();
        assertTrue(on(AgreementsActivity.class));
        assertEquals(driver.app.getString(R.string.privacy_policy), ((TextView) driver.view("base_toolbar_title")).getText().toString());
    }

    @Test
    public void channelAnswersTokenConfigAndToast() throws Exception {
        driver.launch();
        // Before any login the channel answers an empty token.
        assertEquals("", DartSide.token());
        DartSide.call("getNativeConfig", null);
        // replies holds each call's answer under its method name; the user agent must equal the
        // one the API requests use.
        assertEquals(CommonUtils.getApiUA(), ((Map<?, ?>) DartSide.replies.get("getNativeConfig")).get("userAgent"));
        DartSide.call("showToast", "{\"msg\":\"Code sent\"}");
        // settle lets the toast request run before the latest toast is read.
        driver.settle();
        assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
    }
}
