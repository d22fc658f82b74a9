/*
 * Robolectric tests of the account and security screen and the Flutter routes it opens. They run
 * through AppDriver against the backend it starts. setUp registers a fresh user and walks to
 * AccountSettingActivity, so every test starts there logged in. For a Flutter route, DartSide
 * sends the request that route would send and then calls the named success callback. The test then
 * checks the native side (ApiTokenUtils, the app's token, on-screen text) against the user record
 * that me() fetches from the server.
 */
package com.brararex.app.account;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.WeldemexApp;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.setting.account.AccountSettingActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.MessageEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.backend.VipHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen and the Flutter account routes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The phone number the fresh account signs up with. The cancel and login checks send it back
     * to the server.
     */
    private static final String MOBILE = "13900000001";
    /**
     * A new driver for each test, with its own backend. tearDown closes its screens and stops that
     * backend.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // from the launcher: privacy policy, register and log in, Mine tab, account and security
        driver.launch();
        driver.tap("btn_confirm");
        DartSide.signUp(driver, MOBILE, "secret1");
        driver.tap("rl_tab_mine");
        driver.tap("ll_account_setting");
        assertTrue(on(AccountSettingActivity.class));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * isInstance, so a subclass of the screen also counts.
     */
    private boolean on(Class<?> screen) {
        return screen.isInstance(driver.current());
    }

    /**
     * Reads the user record as the server holds it, using the app's current token.
     */
    private JsonObject me() throws Exception {
        return new Gson().fromJson(DartSide.send(driver, "GET", "v1/api/me/user", WeldemexApp.baseApp.token), JsonObject.class);
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /**
     * Both checks are needed, because FlutterMainActivity also hosts the other account routes.
     */
    private boolean onLoginRoute() {
        return on(FlutterMainActivity.class)
                && FlutterMainActivity.ROUTER_LOGIN.equals(((FlutterMainActivity) driver.current()).getInitialRoute());
    }

    @Test
    public void logOut() {
        driver.tap("btn_logout");
        // the dialog sets no title of its own: the default reads "Tips"
        assertEquals(driver.app.getString(R.string.tips), text("tv_title"));
        driver.tap("btn_confirm");
        // Waits up to 5 s, settling the app between checks, for the logout to reach the login
        // route.
        assertTrue(driver.await(this::onLoginRoute, 5000));
        assertNull(ApiTokenUtils.getUserInfo());
        // The in-memory token ends as an empty string, not null.
        assertEquals("", WeldemexApp.baseApp.token);
    }

    @Test
    public void cancelAccountOnFlutterRoute() throws Exception {
        // Saved before cancelling, because the last check asks the server with it after the app
        // has cleared its own copy.
        String token = WeldemexApp.baseApp.token;
        driver.back();
        driver.tap("ll_setting");
        driver.tap("ll_setting_privacy");
        driver.tap("btn_cancel_account");
        assertEquals(FlutterMainActivity.ROUTER_CANCEL_ACCOUNT, ((FlutterMainActivity) driver.current()).getInitialRoute());
        String reply = DartSide.send(driver, "POST", "v1/api/me/user/cancel", DartSide.token(), "mobile", MOBILE, "password", "secret1");
        // The reply is also the failure message, so a refused cancellation shows the server's
        // answer.
        assertTrue(reply, reply.contains("\"success\":true"));
        DartSide.call("cancelAccounrSuccess", null);
        assertTrue(driver.await(this::onLoginRoute, 5000));
        assertNull(ApiTokenUtils.getUserInfo());
        assertTrue(DartSide.send(driver, "GET", "v1/api/me/user", token).contains("\"4\""));
    }

    @Test
    public void changePassword() throws Exception {
        driver.tap("ll_change_pwd");
        assertEquals(FlutterMainActivity.ROUTER_CHANGE_PWD, ((FlutterMainActivity) driver.current()).getInitialRoute());
        // This PUT reply goes unchecked. The login at the end shows whether the password changed.
        DartSide.send(driver, "PUT", "v1/api/me/password", DartSide.token(), "oldPassword", "secret1", "password", "secret2");
        DartSide.call("changePwdSuccess", null);
        // Lets the Flutter route close, so the account screen is back on top.
        driver.settle();
        assertTrue(on(AccountSettingActivity.class));
        assertTrue(DartSide.post(driver, "v1/api/tokens", "loginType", "password", "mobile", MOBILE, "password", "secret2").contains("\"token\""));
    }

    @Test
    public void changeMobileOnFlutterRoute() throws Exception {
        driver.tap("ll_change_mobile");
        assertEquals(FlutterMainActivity.ROUTER_CHANGE_MOBILE, ((FlutterMainActivity) driver.current()).getInitialRoute());
        // smsCode yields two values, which the PUT below sends as smsToken and smsCode.
        String[] sms = DartSide.smsCode(driver, "rebind_mobile", "13900000099");
        DartSide.send(driver, "PUT", "v1/api/me/mobile", DartSide.token(), "mobile", "13900000099", "smsToken", sms[0], "smsCode", sms[1]);
        DartSide.call("changeMobileSuccess", "{\"mobile\":\"13900000099\"}");
        driver.settle();
        assertTrue(on(AccountSettingActivity.class));
        // The label masks the middle four digits, so 13900000099 shows as 139****0099.
        assertEquals("139****0099", text("tv_account"));
        assertEquals("13900000099", me().get("mobile").getAsString());
    }

    @Test
    public void editNickname() throws Exception {
        driver.tap("ll_change_nikename");
        // et_content and btn_confirm belong to the nickname dialog, which view and tap search
        // first as the top window.
        EditText name = driver.view("et_content");
        name.setText("Teacher Li");
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> "Teacher Li".equals(text("tv_nikename")), 5000));
        assertEquals("Teacher Li", ApiTokenUtils.getUserInfo().getNickname());
        assertEquals("Teacher Li", me().get("nickname").getAsString());
        // Back leads to MainActivity, whose Mine tab shows the name under the same view id.
        driver.back();
        assertTrue(on(MainActivity.class));
        assertTrue(driver.await(() -> "Teacher Li".equals(text("tv_nikename")), 5000));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        String before = text("tv_nikename");
        driver.tap("ll_change_nikename");
        ((EditText) driver.view("et_content")).setText("");
        driver.tap("btn_confirm");
        // An empty name is refused with a toast. The dialog stays open and the server keeps the
        // old name.
        assertEquals(driver.app.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, me().get("nickname").getAsString());
    }

    @Test
    public void schoolModeRefusesNicknameAndAvatar() {
        // With a bind token saved, neither the nickname row nor the avatar row opens anything.
        ApiTokenUtils.saveBindToken("pxk-school");
        // Cleared after setUp, so a null latest dialog reflects only the two taps below.
        ShadowDialog.reset();
        driver.tap("ll_change_nikename");
        driver.tap("ll_avater");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(on(AccountSettingActivity.class));
    }

    @Test
    public void changeAvatar() throws Exception {
        File picture = new File(driver.app.getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Granted first, so the avatar flow does not stop at a permission request.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Queued before the tap that opens the picker.
        EasyPhotos.queueSelection(picture.getAbsolutePath());
        driver.tap("ll_avater");
        assertTrue(driver.await(() -> ApiTokenUtils.getUserInfo().getAvatarUrl() != null
                && !ApiTokenUtils.getUserInfo().getAvatarUrl().isEmpty(), 5000));
        // The stored avatar URL must match the server's avatar_url.
        assertEquals(ApiTokenUtils.getUserInfo().getAvatarUrl(), me().get("avatar_url").getAsString());
        assertTrue(on(AccountSettingActivity.class));
    }

    @Test
    public void bindWeChat() throws Exception {
        assertEquals(driver.app.getString(R.string.no_bind), text("tv_bind_wx"));
        driver.tap("ll_bind_wx");
        assertTrue(driver.await(() -> driver.app.getString(R.string.bound).equals(text("tv_bind_wx")), 5000));
        // Once bound, the row's dot is hidden.
        assertEquals(View.GONE, driver.view("point_bind_wx").getVisibility());
        assertEquals(me().get("weixin").getAsString(), ApiTokenUtils.getUserInfo().getWeixin());
        // The stored WeChat value must match the server's and must not be empty.
        assertNotEquals("", ApiTokenUtils.getUserInfo().getWeixin());
    }

    /** The redeemCode route has no native launcher; the Dart VIP screen opens it over the VIP page. */
    @Test
    public void redeemCode() throws Exception {
        // From the account screen back to the main screen, then into the VIP page.
        driver.back();
        driver.tap("ll_open_vip");
        assertTrue(on(VipPayActivity.class));
        assertFalse(ApiTokenUtils.getUserInfo().isVip());
        FlutterMainActivity.launch(driver.current(), FlutterMainActivity.ROUTER_REDEEM_CODE);
        driver.settle();
        // Gives the server a 30-day code to redeem.
        VipHooks.addRedeemCode(driver.server, "WELCOME30", 30);
        String reply = DartSide.send(driver, "POST", "v1/api/me/redeem_codes", DartSide.token(), "code", "WELCOME30");
        assertTrue(reply, reply.contains("\"days\":30"));
        DartSide.call("redeemCodeSuccess", null);
        // Back closes the redeem screen. The VIP page under it must then pick up the new VIP
        // state.
        driver.back();
        assertTrue(on(VipPayActivity.class));
        assertTrue(driver.await(() -> ApiTokenUtils.getUserInfo().isVip(), 5000));
        // No MessageEvent may be left sticky on the default EventBus.
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));
    }
}
