/*
 * Hosts a Flutter UI that starts on a named initial route and answers Dart calls on one method
 * channel, mapping each method name to a native action. Login results arrive as JSON, either from
 * Dart or re-serialized from the WX login path. They are parsed and saved through WeldemexApp and
 * ApiTokenUtils, and when the user has bound schools, the last bound school's user info and plugin
 * config are fetched before MainActivity opens. One LoadDialog, created in configureFlutterEngine,
 * is shared by the network, auth and activity-result callbacks and is checked in onDestroy. On the
 * login route, an MMKV-stored privacy consent flag decides whether a consent dialog appears first.
 */
package com.brararex.app.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldemex.lib.common.Const;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.ErrorBean;
import com.brararex.app.bean.SchoolBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.biz.service.SchoolService;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.login.thirdpartybind.ThirdPartyBindActivity;
import com.brararex.app.module.webview.WebViewActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.GsonUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.PolicyDialog;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FlutterMainActivity extends FlutterActivity {

    /**
     * Must match the channel name the Dart side creates its MethodChannel with; otherwise no call
     * reaches the handler in configureFlutterEngine.
     */
    public static final String FlutterChannel = "com.weldemex.flutter";
    private SchoolService schoolService = ServiceFactory.getSchoolService();
    /**
     * Created in configureFlutterEngine before the channel handler is registered, so every channel
     * path that shows or dismisses it finds it set.
     */
    private LoadDialog loadDialog;
    private UserService userService = ServiceFactory.getUserService();

    /**
     * Initial route names handed to the Flutter side; of these, only ROUTER_LOGIN is checked
     * natively, in onCreate.
     */
    public static final String ROUTER_LOGIN = "quickLogin";
    public static final String ROUTER_CHANGE_PWD = "changePwd";
    public static final String ROUTER_CHANGE_MOBILE = "changeMobile";
    public static final String ROUTER_API_SETTING = "apiSetting";
    public static final String ROUTER_CANCEL_ACCOUNT = "cancelAccount";
    public static final String ROUTER_REDEEM_CODE = "redeemCode";


    /**
     * Starts a fresh engine on ROUTER_LOGIN, so onCreate will run the privacy consent check.
     */
    public static void launchLogin(Context context) {
        context.startActivity(
                FlutterMainActivity
                        .withNewEngine(FlutterMainActivity.class)
                        .initialRoute(ROUTER_LOGIN)
                        .build(context)
        );
    }

    /**
     * Same as launchLogin but with any route string, for example ROUTER_CHANGE_PWD; the route is
     * passed on unchecked.
     */
    public static void launch(Context context, String route) {
        context.startActivity(
                FlutterMainActivity
                        .withNewEngine(FlutterMainActivity.class)
                        .initialRoute(route)
                        .build(context)
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the login route asks for consent; every other route opens without the dialog.
        if (getInitialRoute().equals(ROUTER_LOGIN)) {
            checkAgreePrivacy();
        }
    }

    /**
     * Hides FlutterActivity.withNewEngine so callers get NewMyEngineIntentBuilder; the class
     * passed in becomes the intent's target, which is why both launch methods pass
     * FlutterMainActivity.class.
     */
    public static NewMyEngineIntentBuilder withNewEngine(
            Class<? extends FlutterActivity> flutterActivityClass
    ) {
        return new NewMyEngineIntentBuilder(flutterActivityClass);
    }

    /**
     * Adds no behaviour of its own; it only gives withNewEngine a builder type declared in this
     * class.
     */
    public static class NewMyEngineIntentBuilder
            extends NewEngineIntentBuilder {
        protected NewMyEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            super(activityClass);
        }

    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        loadDialog = LoadDialog.create(this);
        // Registers the plugins generated for the project's Dart packages on this engine before
        // the custom channel is added.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Only getToken and getNativeConfig reply through result; every other case runs its action
        // without replying, and unknown method names fall to default with no reply.
        new MethodChannel(flutterEngine.getDartExecutor(), FlutterChannel).setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "getToken":
                    result.success(getToken());
                    break;
                case "showToast":
                    String msg = call.argument("msg");
                    showToast(msg);
                    break;
                case "getNativeConfig":
                    result.success(getNativeConfig());
                    break;
                // Both names share login(info), so sign-in and registration results follow the
                // same parse-and-save path.
                case "setUserInfo":
                case "setRegisterInfo":
                    String info = call.argument("info");
                    login(info);
                    break;
                case "openServicesAgreement":
                    openServicesAgreement();
                    break;
                case "openPrivacyPolicy":
                    openPrivacyPolicy();
                    break;
                case "changePwdSuccess":
                    changePwdSuccess();
                    break;
                case "changeMobileSuccess":
                    String mobile = call.argument("mobile");
                    changeMobileSuccess(mobile);
                    break;
                case "cancelAccounrSuccess":
                    cancelAccounrSuccess();
                    break;
                case "bindWX":
                    bindWX();
                    break;
                case "setDebugApiSuccess":
                    setDebugApiSuccess();
                    break;
                case "redeemCodeSuccess":
                    redeemCodeSuccess();
                default:
            }
        });

    }

    /**
     * Reads "agree_policy" from the default MMKV store, defaulting to false, so the dialog appears
     * until the user confirms once. Confirm writes true, so later launches skip the dialog. Cancel
     * closes this activity without writing the flag, so the dialog returns next time. The service
     * and privacy links open web pages while the dialog stays up.
     */
    private void checkAgreePrivacy() {
        MMKV mmkv = MMKV.defaultMMKV();
        Boolean isAgree = mmkv.decodeBool("agree_policy", false);
        if (!isAgree) {
            PolicyDialog policyDialog = new PolicyDialog(this);
            policyDialog.setOnCallBackListener(new PolicyDialog.CallBackListener() {
                @Override
                public void onCancelClick(PolicyDialog dialog) {
                    dialog.dismiss();
                    FlutterMainActivity.this.finish();
                }

                @Override
                public void onConfirmClick(PolicyDialog confirmDialog) {
                    confirmDialog.dismiss();
                    mmkv.encode("agree_policy", true);
                }

                @Override
                public void onServiceClick(PolicyDialog dialog) {
                    FlutterMainActivity.this.openServicesAgreement();
                }

                @Override
                public void onPrivacyClick(PolicyDialog dialog) {
                    FlutterMainActivity.this.openPrivacyPolicy();
                }
            });
            policyDialog.show();
        }
    }

    private void showToast(String msg) {
        ToastUtils.showLong(msg);
    }


    /**
     * Returns the in-memory app token under the key "token"; Dart receives it as a map.
     */
    private Map<String, String> getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WeldemexApp.baseApp.token);
        return map;
    }

    /**
     * Gives Dart the same string that ApiUtil sends as User-Agent on native requests, so both
     * sides identify themselves alike.
     */
    private Map<String, String> getNativeConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("userAgent", CommonUtils.getApiUA());
        return map;
    }

    private void openServicesAgreement() {
        WebViewActivity.launchService(this);
    }

    private void openPrivacyPolicy() {
        WebViewActivity.launchPrivacy(this);
    }

    /**
     * Changes no native state; it only performs a back press on this screen.
     */
    private void changePwdSuccess() {
        onBackPressed();
    }

    private void redeemCodeSuccess() {
        // Sticky post with code 7, so a subscriber that registers after this call still receives
        // the event.
        EventBus.getDefault().postSticky(new MessageEvent<>(7));
    }

    /**
     * The stored user is updated and saved before the sticky event (new number, code 6) is posted.
     * A subscriber that reads ApiTokenUtils therefore already sees the new mobile.
     */
    private void changeMobileSuccess(String mobile) {
        UserBean userBean = ApiTokenUtils.getUserInfo();
        userBean.setMobile(mobile);
        ApiTokenUtils.saveUserInfo(userBean);
        ToastUtils.showShort(getString(R.string.change_success));
        EventBus.getDefault().postSticky(new MessageEvent<>(mobile, 6));
        onBackPressed();
    }

    /**
     * After logout and opening MainActivity, posts a non-sticky code 9 event, which reaches only
     * subscribers registered at that moment.
     */
    private void cancelAccounrSuccess() {
        ToastUtils.showShort(R.string.cancel_account_success);
        WeldemexApp.baseApp.logOut();
        MainActivity.launch(this);
        EventBus.getDefault().post(new MessageEvent<>(9));
    }

    /**
     * Parses str as UserResultBean. If that fails or has no user, it reparses str as ErrorBean and
     * toasts its message. Otherwise it saves token and user. With binds, it picks the last entry
     * (size 3 gives index 2), stores it and starts two requests: the user-info request opens
     * MainActivity, and the plugin-config request runs unawaited. Without binds, it opens
     * MainActivity at once.
     */
    private void login(String str) {
        UserResultBean userResultBean = GsonUtils.parseJson(str, UserResultBean.class);
        if (userResultBean == null || userResultBean.getUser() == null) {
            // Dismissed here because onActivityResult shows the dialog before calling login.
            loadDialog.dismiss();
            ErrorBean errorBean = GsonUtils.parseJson(str, ErrorBean.class);
            ToastUtils.showShort(errorBean.getError().getMessage());
        } else {
            WeldemexApp.baseApp.saveTokenAndUser(userResultBean.getToken(), userResultBean.getUser());
            if (userResultBean.getUser().getBinds() != null && userResultBean.getUser().getBinds().size() > 0) {
                SchoolBean schoolBean = userResultBean.getUser().getBinds().get(userResultBean.getUser().getBinds().size() - 1);
                ApiTokenUtils.saveBindSchool(schoolBean);
                getSchoolUserInfo(schoolBean.getToken(), schoolBean.getUrl(), userResultBean.getUser().getId());
                getBindSchoolPluginInfo(schoolBean.getUrl());
            } else {
                launchMainActivity();
            }
        }
    }

    /**
     * getUrl guarantees one slash between the school url and the path constant. MainActivity opens
     * on both success and failure, so login completes even when the school request fails. The
     * dialog shows on subscribe and hides on terminate.
     */
    private void getSchoolUserInfo(String token, String url, String userId) {
        schoolService.getBindUserInfo(token, getUrl(url) + Const.API_BIND_SCHOOL_TOKEN, userId)
                .doOnSubscribe(disposable -> {
                    loadDialog.show();
                })
                .doOnTerminate(() -> loadDialog.dismiss())
                .subscribe(new CommonSubscriber<BindResultBean>() {
                    @Override
                    public void onSuccess(BindResultBean bindResultBean) {
                        ApiTokenUtils.saveBindTokenAndUser(bindResultBean.getToken(), bindResultBean.getUser());
                        launchMainActivity();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        launchMainActivity();
                    }
                });
    }

    /**
     * Only stores the returned config; failures are ignored and nothing waits for this request
     * before MainActivity opens.
     */
    private void getBindSchoolPluginInfo(String url) {
        schoolService.getBindSchoolPluginInfo(url + Const.API_BIND_SCHOOL_PLUGIN_CONFIG)
                .subscribe(new CommonSubscriber<SchoolPluginInfoBean>() {
                    @Override
                    public void onSuccess(SchoolPluginInfoBean schoolPluginInfoBean) {
                        ApiTokenUtils.saveBindSchoolPlugin(schoolPluginInfoBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }

    /**
     * Opens MainActivity, then backs out of this Flutter screen.
     */
    private void launchMainActivity() {
        MainActivity.launch(this);
        onBackPressed();
    }

    /**
     * Appends a trailing slash only when missing: "x" becomes "x/", while "x/" is returned
     * unchanged.
     */
    private String getUrl(String url) {
        if (url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    /**
     * Starts WX authorization. On completion, the "openid" and "accessToken" entries of the
     * returned map go to loginWithWX. On error, the throwable's message is toasted. On cancel,
     * only the dialog is hidden.
     */
    private void bindWX() {
        ShareUtils.authWX(this, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                loadDialog.show();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                loadDialog.dismiss();
                loginWithWX(map.get("openid"), map.get("accessToken"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                loadDialog.dismiss();
                ToastUtils.showLong(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loadDialog.dismiss();

            }
        });
    }


    /**
     * On success, the result is re-serialized to JSON so it runs through the same login(String)
     * used for Dart results. On failure with code 4040104, ThirdPartyBindActivity opens with the
     * same token and openid. Any other code toasts the display message.
     */
    private void loginWithWX(String openid, String accessToken) {
        userService.loginWithWX(accessToken, openid)
                .doOnSubscribe(disposable -> {
                    loadDialog.show();
                })
                .doOnTerminate(() -> loadDialog.dismiss())
                .subscribe(new CommonSubscriber<UserResultBean>() {
                    @Override
                    public void onSuccess(UserResultBean userResultBean) {
                        login(GsonUtils.parseString(userResultBean));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if ("4040104".equals(e.getCode())) {
                            ThirdPartyBindActivity.launch(FlutterMainActivity.this, accessToken, openid);
                        } else {
                            showToast(e.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * Only logs out; nothing else is reset here.
     */
    private void setDebugApiSuccess() {
        WeldemexApp.baseApp.logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI first, so the authorization started in bindWX can
        // deliver its callbacks whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only request code LOGIN_WITH_WX_CODE with non-null data is treated as a login result under "data".
            if (requestCode == ThirdPartyBindActivity.LOGIN_WITH_WX_CODE) {
                loadDialog.show();
                login(data.getStringExtra("data"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible dialog so it is not left attached to this destroyed activity.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
