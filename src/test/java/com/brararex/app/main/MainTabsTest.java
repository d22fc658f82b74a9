/*
 * Exercises the ranking and mine tabs and the pages the mine tab opens. Each test logs in through
 * loginToMain, or registers and binds the user to a school first, then checks the views against
 * the backend reached through api and http. Web views load nothing here, so the ranking page is
 * checked by its last loaded URL and by calling its "app" JavaScript interface reflectively. The
 * feedback page is checked by what the PostRecordingWebView shadow, enabled in @Config, records
 * from postUrl. Account changes are made with direct backend calls and then pulled into the app by
 * refreshing or by going back.
 */
package com.brararex.app.main;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brararex.app.R;
import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.launcher.PostRecordingWebView;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.mainmine.MainMineFragment;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.module.setting.AboutActivity;
import com.brararex.app.module.setting.SettingsActivity;
import com.brararex.app.module.webview.FeedbackWebViewActivity;
import com.brararex.app.module.webview.InviteUserActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.backend.VipHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Rank and Mine tabs and the pages the Mine tab opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class MainTabsTest extends MainTestBase {

    /**
     * Returns the text of the on-screen TextView with this id. The cast fails if the view has
     * another type.
     */
    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void rankTabLoadsTheRankingPageWithTheTokenAndOpensALessonFromIt() throws Exception {
        loginToMain();
        driver.tap("rl_tab_data");
        WebView web = driver.view("web_view");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, driver.view("empty_layout").getVisibility());
        // The URL comes from the shadow's record of loadUrl. The token is the app's current one,
        // passed as a query parameter.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(driver.server.baseUrl() + "/inapp/ranking?token=" + WeldemexApp.baseApp.token, url);
        // The same path fetched over HTTP must serve the ranking page. The substring drops the
        // base URL and its slash, since http adds them back.
        assertTrue(http("GET", url.substring(driver.server.baseUrl().length() + 1), null, null).contains("Ranking"));

        // the page's script calls app.launchLessonPreview(id)
        String lessonId = json(api("POST", "appapi/lesson/create", "name=Fractions")).get("id").getAsString();
        // Calls the interface method the way the page script would. Reflection is used because the
        // interface object's class isn't referenced here.
        Object app = shadowOf(web).getJavascriptInterface("app");
        app.getClass().getMethod("launchLessonPreview", String.class).invoke(app, lessonId);
        driver.settle();
        assertTrue(driver.current() instanceof PreviewVideoActivity);
        // The lesson opens as a server video, with the created id in the "video" extra and no
        // "localVideo" extra.
        assertEquals(lessonId, ((VideoBean) driver.current().getIntent().getSerializableExtra("video")).getId());
        assertNull(driver.current().getIntent().getSerializableExtra("localVideo"));
    }

    @Test
    public void schoolAccountSeesNoRankingAndItsSchoolOnTheMineTab() throws Exception {
        // Registers without going through the app's screens. The reply's JSON carries the new user
        // id that the bind call needs.
        String reply = DartSide.register(driver, MOBILE, PASSWORD);
        String userId = json(reply).getAsJsonObject("user").get("id").getAsString();
        // Basic credentials for the school's plugin endpoint, which binds the new user to the
        // school.
        String basic = "Basic " + Base64.getEncoder().encodeToString("teacher:teacher123".getBytes(StandardCharsets.UTF_8));
        assertTrue(http("POST", "school1/api/plugins/micro_course/users/" + userId + "/bind", "", basic).contains("\"success\":true"));
        // The app is launched only after the bind, so the user it loads at login already belongs
        // to the school.
        driver.launch();
        DartSide.login(driver, MOBILE, PASSWORD);
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        // Closes the first-run guide, as loginToMain does in the other tests.
        driver.tap("tv_close");

        driver.tap("rl_tab_data");
        // A school-bound account sees the empty view in place of the ranking page.
        assertEquals(View.VISIBLE, driver.view("empty_layout").getVisibility());
        assertEquals(View.GONE, driver.view("web_view").getVisibility());
        driver.tap("rl_tab_mine");
        // The school name replaces the VIP level. The storage and VIP purchase rows are hidden and
        // the bound tip is shown.
        assertEquals("Demo School", text("tv_vip_type"));
        assertEquals(View.GONE, driver.view("rl_storage").getVisibility());
        assertEquals(View.GONE, driver.view("ll_open_vip").getVisibility());
        assertEquals(View.VISIBLE, driver.view("tv_is_bind_tip").getVisibility());
    }

    @Test
    public void mineTabShowsTheStoredUserAndRefreshesFromTheServer() throws Exception {
        loginToMain();
        driver.tap("rl_tab_mine");
        // Before any refresh, the tab shows the user stored at login.
        assertEquals(ApiTokenUtils.getUserInfo().getNickname(), text("tv_nikename"));
        assertEquals(driver.app.getString(R.string.unregistered_vip), text("tv_vip_type"));
        assertEquals(driver.app.getString(R.string.now_open), text("tv_vip_state"));
        assertEquals(0, ((ProgressBar) driver.view("pb_storage")).getProgress());
        // Only the used/total shape of the storage text is checked, not its numbers.
        assertTrue(text("tv_storage"), text("tv_storage").matches(".+/.+"));
        // WeChat not bound yet: the badge asks for it
        assertEquals("1", text("tv_point"));
        assertEquals(View.VISIBLE, driver.view("tv_point").getVisibility());

        // elsewhere the account is renamed and buys VIP; pull to refresh shows it
        api("PUT", "v1/api/me/user?nickname=Ms%20Lin", "");
        // The first VIP level the server lists is ordered, and the order is then marked paid
        // through VipHooks without any payment flow.
        String level = json(api("GET", "v1/api/vip/levels", null)).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String sn = json(api("POST", "v1/api/orders", "targetType=vip&targetId=" + level + "&gateway=alipay")).get("sn").getAsString();
        assertTrue(VipHooks.markOrderPaid(driver.server, sn));
        // (the video and material tabs have a smart_layout too)
        MainActivity main = (MainActivity) driver.current();
        // Other tabs also have a view with the id smart_layout, so the lookup is limited to the
        // mine fragment's own view.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainMineFragment).findFirst().get().getView();
        ((SmartRefreshLayout) mine.findViewById(driver.id("smart_layout"))).autoRefresh();
        // The refresh is asynchronous. The nickname change is awaited for up to 5 s before the
        // other fields are checked.
        assertTrue(driver.await(() -> "Ms Lin".equals(text("tv_nikename")), 5000));
        assertEquals(driver.app.getString(R.string.vip_name), text("tv_vip_type"));
        // A paid VIP shows its expiry: a year-month-day date in digits followed by 到期.
        assertTrue(text("tv_vip_state"), text("tv_vip_state").matches("\\d{4}-\\d{2}-\\d{2} 到期"));
        // The refresh also stores the updated user, not just the views.
        assertEquals("Ms Lin", ApiTokenUtils.getUserInfo().getNickname());
    }

    @Test
    public void feedbackPostsTheUsersFieldsToTheFeedbackPage() throws Exception {
        loginToMain();
        driver.tap("rl_tab_mine");
        driver.tap("ll_feedback");
        assertTrue(driver.current() instanceof FeedbackWebViewActivity);
        assertEquals(driver.app.getString(R.string.feedback), driver.current().getIntent().getStringExtra("title"));
        // Shadow.extract returns the recording shadow from @Config, which holds what the page
        // posted instead of loading it.
        PostRecordingWebView web = Shadow.extract(driver.view("web_view"));
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", web.postedUrl);
        String form = new String(web.postedData, StandardCharsets.UTF_8);
        // The post body is URL-encoded form fields. It starts with the nickname, encoded with
        // Uri.encode, followed by avatar, and ends with openid set to the user id and
        // clientInfo=Android.
        assertTrue(form, form.startsWith("nickname=" + Uri.encode(ApiTokenUtils.getUserInfo().getNickname()) + "&avatar="));
        assertTrue(form, form.endsWith("&openid=" + ApiTokenUtils.getUserInfo().getId() + "&clientInfo=Android"));
    }

    @Test
    public void inviteNeedsWeChatBoundThenOpensThePosterAndSharesIt() throws Exception {
        loginToMain();
        driver.tap("rl_tab_mine");
        driver.tap("ll_share");
        // not bound: the bind dialog; binding goes through WeChat sign-in and the backend
        assertEquals(driver.app.getString(R.string.wx_binding_tips), text("tv_title"));
        // Confirming starts the binding. It finishes asynchronously, so the test waits for the
        // invite screen.
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> driver.current() instanceof InviteUserActivity, 5000));
        // After binding, the stored user's weixin field holds the id that the poster URL carries
        // as union_id.
        String authId = ApiTokenUtils.getUserInfo().getWeixin();
        String url = "https://poster-host.example/m/poster?union_id=" + authId;
        assertEquals(url, driver.current().getIntent().getStringExtra("url"));
        // The URL passed in the intent is the one loaded, unchanged.
        assertEquals(url, shadowOf((WebView) driver.view("web_view")).getLastLoadedUrl());
        // the poster page knows the inviter by that union id
        assertTrue(http("GET", "m/poster?union_id=" + authId, null, null).contains("invites you"));

        driver.tap("toolbar_share");
        // Picking the option from the share dialog shares without leaving the invite screen, and
        // the dialog is no longer showing afterwards.
        driver.tap("ll_wx");
        assertTrue(driver.current() instanceof InviteUserActivity);
        assertNull(dialog((FragmentActivity) driver.current(), "ShareWXDialogFragment"));
        // back on the Mine tab the badge is gone
        driver.back();
        assertEquals(View.GONE, driver.view("tv_point").getVisibility());
    }

    @Test
    public void mineTabOpensSettingsAndAbout() throws Exception {
        loginToMain();
        driver.tap("rl_tab_mine");
        driver.tap("ll_setting");
        assertTrue(driver.current() instanceof SettingsActivity);
        driver.back();
        driver.tap("ll_about");
        assertTrue(driver.current() instanceof AboutActivity);
        // The about screen shows the version name. Only containment is checked, so surrounding
        // text may vary.
        assertTrue(text("tv_about_version"), text("tv_about_version").contains("1.3.3"));
    }
}
