package com.brararex.app.vip;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.storagespace.StoragePayActivity;
import com.brararex.app.module.storagespace.record.ExpandRecordActivity;
import com.brararex.app.module.vip.PayResultActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.module.vip.record.PayRecordActivity;
import com.brararex.app.module.webview.InviteUserActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.backend.VipHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buying VIP (unpaid and, with the test-only paid shadow, paid), purchase history,
 * storage space and its tasks, and expansion records.
 */
@RunWith(RobolectricTestRunner.class)
public class VipStorageTest {
    /**
     * Every test signs up with this same number and password through loginToMine.
     */
    private static final String MOBILE = "13800000011", PASSWORD = "secret11";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, a failing one included, so no driver is left open.
        driver.close();
    }

    /** From the launcher: log in as a new user, then the Mine tab. */
    private void loginToMine() throws Exception {
        driver.launch();
        DartSide.signUp(driver, MOBILE, PASSWORD);
        driver.tap("rl_tab_mine");
    }

    /** Mine → open VIP; waits for the levels (the recommended annual package is preselected). */
    private void openVipPay() throws Exception {
        loginToMine();
        driver.tap("ll_open_vip");
        assertTrue(driver.current() instanceof VipPayActivity);
        // The levels come from the server, so this waits up to 5 s for the pay button's label to
        // name the preselected annual package.
        assertTrue(driver.await(() -> text("btn_pay").contains("Annual"), 5000));
    }

    /** btn_pay → pay dialog (Alipay preselected) → pay. */
    private void payWithDialog(boolean settle) {
        driver.tap("btn_pay");
        driver.view("btn_confirm_pay").performClick();
        // Only buyVip_paid_opensPayResult passes false, so the main looper stays idle and the app
        // has not yet acted on the new order while the test marks it paid.
        if (settle) driver.settle();
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(driver.server.baseUrl() + "/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + ApiTokenUtils.getToken());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).transferTo(body);
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    private boolean serverSaysVip() throws Exception {
        // Reads the server's own record, where vip.enabled is 1 for VIP; this is a separate check
        // from ApiTokenUtils.getUserInfo().isVip(), which the tests use for the app's side.
        return get("v1/api/me/user").getAsJsonObject("vip").get("enabled").getAsInt() == 1;
    }

    /**
     * Waits (without running the main looper, so the app has not yet seen the answer) for the user's
     * newest order, and returns its sn.
     */
    private String newestOrder() throws Exception {
        // Polls at most 100 times with 50 ms sleeps, about 5 s, before failing; the first order in
        // the list is taken as the newest.
        for (int i = 0; i < 100; i++) {
            JsonArray orders = get("v1/api/me/orders").getAsJsonArray("data");
            if (orders.size() > 0) return orders.get(0).getAsJsonObject().get("sn").getAsString();
            AppDriver.sleep(50);
        }
        throw new AssertionError("no order");
    }

    // Buying VIP, unpaid: the Alipay stand-in answers "cancelled"; nothing is verified, the user stays non-VIP.
    @Test
    public void buyVip_unpaid_userStaysNonVip() throws Exception {
        openVipPay();
        payWithDialog(true);
        String sn = newestOrder();
        driver.await(() -> false, 500);
        assertTrue(driver.current() instanceof VipPayActivity);
        // The order was created on the server but never finished.
        assertEquals("created", get("v1/api/me/orders").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsString());
        assertFalse(sn.isEmpty());
        assertFalse(serverSaysVip());
        assertFalse(ApiTokenUtils.getUserInfo().isVip());
    }

    // Buying VIP, rule: the SDK's "paid" alone is not enough; the server's isPaid decides.
    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void buyVip_sdkPaidButServerNot_showsPayError() throws Exception {
        openVipPay();
        // The shadow's fields are static, so the result is reset here. resultStatus stays "9000"
        // (paid), but the answer does not name the order, so the server-side check fails and the
        // app shows "Payment failed".
        ShadowPaidPayTask.result = "{}";
        payWithDialog(true);
        assertTrue(driver.await(() -> "Payment failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(driver.current() instanceof VipPayActivity);
        assertFalse(serverSaysVip());
    }

    // Buying VIP, WeChat Pay: no WeChat app, so the payment fails at once.
    @Test
    public void buyVip_wechatPay_fails() throws Exception {
        openVipPay();
        driver.tap("btn_pay");
        driver.view("pay_wepay").performClick();
        driver.view("btn_confirm_pay").performClick();
        assertTrue(driver.await(() -> "WeChat is not installed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(serverSaysVip());
    }

    // Buying VIP, paid (test-only switch): order paid on the server, SDK answers 9000 → PayResultActivity → Mine shows VIP.
    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void buyVip_paid_opensPayResult() throws Exception {
        openVipPay();
        driver.tap("single_1"); // Monthly
        assertTrue(text("btn_pay").contains("Monthly"));
        payWithDialog(false);
        String sn = newestOrder();
        // Finishes the order on the server and extends the buyer's VIP before the app asks about
        // it.
        assertTrue(VipHooks.markOrderPaid(driver.server, sn));
        // The SDK answer names the just-created order as out_trade_no, so the order the app checks
        // is the one already finished on the server.
        ShadowPaidPayTask.result = "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + sn + "\"}}";
        assertTrue(driver.await(() -> driver.current() instanceof PayResultActivity, 5000));
        assertTrue(serverSaysVip());
        driver.tap("btn_back");
        // The app's user info shows VIP only once it is back on MainActivity, so this waits for
        // both.
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity && ApiTokenUtils.getUserInfo().isVip(), 5000));
    }

    // Purchase history: only finished orders are listed.
    @Test
    public void purchaseHistory_listsFinishedOrders() throws Exception {
        openVipPay();
        payWithDialog(true);
        String first = newestOrder();
        // A second unpaid order. The await below waits until the server lists both, since
        // newestOrder is not called again.
        payWithDialog(true);
        assertTrue(driver.await(() -> {
            try {
                return get("v1/api/me/orders").getAsJsonArray("data").size() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // Only the first order is finished, so the record list must show exactly one Annual VIP
        // row.
        VipHooks.markOrderPaid(driver.server, first);
        driver.tap("tv_buy_record");
        assertTrue(driver.current() instanceof PayRecordActivity);
        RecyclerView list = driver.view("recycler_view");
        assertTrue(driver.await(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertTrue(driver.screen().contains("Annual VIP"));
    }

    // Storage space: the bar and the tasks; invite needs WeChat (bind dialog → WeChat sign-in → poster page); record → materials tab.
    @Test
    public void storage_showsTasksAndButtons() throws Exception {
        loginToMine();
        driver.tap("tv_storage_expand");
        assertTrue(driver.current() instanceof StoragePayActivity);
        // A new user has invited no one yet (0 of the 10 the task asks for) and uses no storage.
        assertTrue(driver.await(() -> text("tv_invite_count").contains("0/10"), 5000));
        assertEquals(0, ((ProgressBar) driver.view("pb_storage")).getProgress());
        assertTrue(text("tv_use_storage").contains("/"));
        driver.tap("btn_go_invite");
        // Confirms binding WeChat; afterwards the invite page's url ends with the user's weixin id
        // as union_id.
        driver.view("btn_confirm").performClick(); // bind WeChat
        assertTrue(driver.await(() -> driver.current() instanceof InviteUserActivity, 5000));
        String weixin = ApiTokenUtils.getUserInfo().getWeixin();
        assertTrue(driver.current().getIntent().getStringExtra("url").endsWith("union_id=" + weixin));
        driver.back();
        driver.tap("btn_go_record");
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        // The record button lands on MainActivity's second page (materials), and the share button
        // below lands on the first (videos).
        assertEquals(1, ((ViewPager2) driver.view("view_pager")).getCurrentItem()); // materials
        driver.tap("rl_tab_mine");
        driver.tap("tv_storage_expand");
        driver.tap("btn_go_share");
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertEquals(0, ((ViewPager2) driver.view("view_pager")).getCurrentItem()); // videos
    }

    // Expansion records: ten invited friends earn a reward; the task shows done and the record lists it.
    @Test
    public void expandRecords_listRewards() throws Exception {
        loginToMine();
        driver.tap("tv_storage_expand");
        driver.tap("btn_go_invite");
        driver.view("btn_confirm").performClick();
        assertTrue(driver.await(() -> driver.current() instanceof InviteUserActivity, 5000));
        String weixin = ApiTokenUtils.getUserInfo().getWeixin();
        for (int i = 0; i < 10; i++) {
            // Ten new numbers, 13900000010 to 13900000019.
            String mobile = "1390000001" + i;
            String sms = JsonParser.parseString(DartSide.post(driver, "v1/api/sms", "mobile", mobile)).getAsJsonObject()
                    .getAsJsonObject("smsToken").get("token").getAsString();
            // Keeps the first run of six digits in the SMS text; for example, "Code 123456, 5 min"
            // gives "123456".
            String code = driver.server.smsInbox(mobile).replaceAll("\\D*(\\d{6}).*", "$1");
            // Signing in with the inviter's weixin as union_id counts each new user as invited by
            // the tested user.
            DartSide.post(driver, "v1/api/tokens", "loginType", "sms", "mobile", mobile, "smsToken", sms, "smsCode", code, "union_id", weixin);
        }
        driver.back();
        // Goes back twice, then opens storage again so its tasks are read anew.
        driver.back();
        driver.tap("tv_storage_expand");
        // The invite button turns disabled once the task of ten invites is done.
        assertTrue(driver.await(() -> !((Button) driver.view("btn_go_invite")).isEnabled(), 5000));
        driver.tap("ll_expand_record");
        assertTrue(driver.current() instanceof ExpandRecordActivity);
        RecyclerView list = driver.view("recycler_view");
        assertTrue(driver.await(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertTrue(driver.screen().contains("Invite 10 friends"));
    }
}
