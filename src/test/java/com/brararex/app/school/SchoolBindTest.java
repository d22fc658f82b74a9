/*
 * Drives the app under Robolectric to bind a school account from the Mine tab, then checks the
 * success path, each error the bind screen reports, unbinding, and the school plugin version the
 * main screen saves. setUp registers one app account and gives it one uploaded material. Whether
 * that material is listed shows if the lists come from the account's own paths or from the school.
 * The helpers run in order: loginToMine leaves the Mine tab showing, and bind relies on that tab
 * for the row that opens the bind screen. pluginVersion reads the saved version straight from
 * shared preferences.
 */
package com.brararex.app.school;

import android.content.Context;
import android.view.View;

import com.brararex.app.R;
import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.schoolbind.BindActivity;
import com.brararex.app.module.schoolbind.UnBindActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bind a school from Mine, its errors, unbind, and the plugin version. */
@RunWith(RobolectricTestRunner.class)
public class SchoolBindTest {
    /**
     * Registered in setUp, then used by the login helper and by the direct token request in the
     * last test.
     */
    private static final String MOBILE = "13900000001";
    private AppDriver driver;
    /**
     * The school site lives under the driver's own server; binding takes this address as the
     * school URL, and on success it is expected in the search history.
     */
    private String school;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        school = driver.server.baseUrl() + "/school1";
        // Registration goes straight to the server through DartSide rather than the UI, so the
        // account exists before the app is launched.
        String reply = DartSide.register(driver, MOBILE, "secret1");
        // A material of the app account: the list shows it only off the school paths.
        String token = GsonUtils.parseJson(reply, UserResultBean.class).getToken();
        DartSide.send(driver, "POST", "v1/api/me/materials", token, "name", "Algebra.pptx", "size", "1000");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void loginToMine() throws Exception {
        driver.launch();
        DartSide.login(driver, MOBILE, "secret1");
        // The wait for the material means the account's own list has loaded before switching tabs,
        // so a later absence of the material cannot come from a list that never loaded.
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertTrue(driver.await(() -> driver.screen().contains("Algebra.pptx"), 5000));
        driver.tap("rl_tab_mine");
    }

    private void bind(String url, String user, String password) {
        driver.tap("ll_bind");
        assertTrue(driver.current() instanceof BindActivity);
        // The button starts disabled with the fields empty and is tapped only after all three are
        // typed.
        assertFalse(driver.view("btn_bind").isEnabled());
        driver.type("et_school_url", url);
        driver.type("et_username", user);
        driver.type("et_password", password);
        driver.tap("btn_bind");
    }

    private String pluginVersion() {
        // "0.0.0" is what reads back when nothing is stored, so a wait for "1.0.2" keeps polling
        // until the version has been fetched and saved.
        return driver.app.getSharedPreferences("bind_school_plugin", Context.MODE_PRIVATE).getString("version", "0.0.0");
    }

    @Test
    public void bindSchoolSwitchesTheAppToTheSchool() throws Exception {
        loginToMine();
        bind(school, "teacher", "teacher123");
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiTokenUtils.isBindSchool());
        assertEquals("Demo Teacher", ApiTokenUtils.getBindUserInfo().getNickname());
        assertEquals("Demo School", ApiTokenUtils.getBindSchool().getName());
        // The school URL enters the search history only on a successful bind; the errors test
        // asserts it is absent.
        assertTrue(driver.app.getSharedPreferences("search_history", Context.MODE_PRIVATE).contains(school));
        // Mine shows the school, Rank hides, the lists come from the school (with its token header).
        assertEquals("Demo School", driver.<android.widget.TextView>view("tv_vip_type").getText().toString());
        assertEquals(View.VISIBLE, driver.view("empty_layout").getVisibility());
        assertTrue(driver.await(() -> !driver.screen().contains("Algebra.pptx"), 5000));
        // On the switch: the plugin version of the school.
        assertTrue(driver.await(() -> "1.0.2".equals(pluginVersion()), 5000));
    }

    @Test
    public void bindErrorsKeepTheAppAccount() throws Exception {
        loginToMine();
        // A bare host with the reserved ".invalid" suffix cannot resolve and is expected to give
        // the not-found message, compared as the raw string the app shows.
        bind("nosuch-school.invalid", "teacher", "teacher123");
        assertTrue(driver.await(() -> "未找到该网校".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A site that refuses the connection.
        driver.type("et_school_url", "http://localhost:1");
        driver.tap("btn_bind");
        assertTrue(driver.await(() -> driver.app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // This second school path on the same server is expected to answer without the plugin,
        // which gives the plugin-missing message.
        driver.type("et_school_url", driver.server.baseUrl() + "/school9");
        driver.tap("btn_bind");
        assertTrue(driver.await(() -> "网校未安装插件".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the URL and password change, and the username stays from the first try, so this
        // error comes from a reachable school that has the plugin.
        driver.type("et_school_url", school);
        driver.type("et_password", "wrong");
        driver.tap("btn_bind");
        assertTrue(driver.await(() -> "Wrong school account or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After all four failures the app stays on the bind screen and keeps no binding and no
        // history entry.
        assertTrue(driver.current() instanceof BindActivity);
        assertFalse(ApiTokenUtils.isBindSchool());
        assertFalse(driver.app.getSharedPreferences("search_history", Context.MODE_PRIVATE).contains(school));
    }

    @Test
    public void unbindSchoolReturnsToTheAppAccount() throws Exception {
        loginToMine();
        bind(school, "teacher", "teacher123");
        // Both conditions are awaited so the bind is fully saved, version included, before the
        // bind row is tapped again and opens the unbind screen.
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity && "1.0.2".equals(pluginVersion()), 5000));
        driver.tap("ll_bind");
        assertTrue(driver.current() instanceof UnBindActivity);
        assertEquals("Demo School", driver.<android.widget.TextView>view("tv_school_name").getText().toString());
        assertEquals("Demo Teacher", driver.<android.widget.TextView>view("tv_teacher_name").getText().toString());
        driver.tap("btn_unbind");
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertEquals("Unbound", ShadowToast.getTextOfLatestToast());
        assertFalse(ApiTokenUtils.isBindSchool());
        // Unbinding leaves an empty string under the key rather than removing it, since a removed
        // key would read back as "0.0.0".
        assertEquals("", pluginVersion());
        // The empty layout shown in school mode is gone again once the app account is back.
        assertEquals(View.GONE, driver.view("empty_layout").getVisibility());
        assertTrue(driver.await(() -> driver.screen().contains("Algebra.pptx"), 5000));
        // The school site no longer knows the binding either.
        assertTrue(DartSide.send(driver, "GET", "v1/api/me/user", WeldemexApp.baseApp.token).contains("\"binds\":[]"));
    }

    @Test
    public void mainScreenInSchoolModeFetchesThePluginVersion() throws Exception {
        // An earlier session left the app logged in and bound to the school.
        UserResultBean user = GsonUtils.parseJson(DartSide.post(driver, "v1/api/tokens", "loginType", "password",
                "mobile", MOBILE, "password", "secret1"), UserResultBean.class);
        // Saved before launch so that start-up finds a logged-in session without going through the
        // UI.
        WeldemexApp.baseApp.saveTokenAndUser(user.getToken(), user.getUser());
        // The school bind endpoint takes HTTP Basic credentials: "Basic " followed by Base64 of
        // "user:password".
        String basic = "Basic " + Base64.getEncoder().encodeToString("teacher:teacher123".getBytes());
        JsonObject bound = GsonUtils.parseJson(DartSide.send(driver, "POST",
                school + "/api/plugins/micro_course/users/" + user.getUser().getId() + "/bind", basic), JsonObject.class);
        // The bind reply wraps its result under "data", so that object is re-serialized and parsed
        // into the bean.
        BindResultBean b = GsonUtils.parseJson(bound.get("data").toString(), BindResultBean.class);
        ApiTokenUtils.saveBindTokenAndUserAndSchool(b.getToken(), b.getUser(), b.getSchool());
        // Launch comes after both sessions are saved, so the main screen starts in school mode and
        // has to fetch the version on its own.
        driver.launch();
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertTrue(driver.await(() -> "1.0.2".equals(pluginVersion()), 5000));
    }
}
