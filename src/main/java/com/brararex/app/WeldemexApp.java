/*
 * Application subclass that, when the process starts, stores itself in the static baseApp and then
 * sets up several things in order on the main thread: utilities, a Flutter engine, the Realm
 * database, third-party platform keys and Umeng, and Sentry. It then loads the saved token and API
 * base URL. Video size setup and copying of the bundled record header files run afterwards on a
 * separate thread. Other code reads the session through token, baseUrl and domain.
 * saveTokenAndUser and logOut change both these fields and the stored copy, and logOut reloads
 * defaults through loadLocalData.
 */
package com.brararex.app;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldemex.lib.common.BaseApplication;
import com.weldemex.lib.common.Const;
import com.lzy.okgo.OkGo;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.VideoConfigEnum;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.AppUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.NotificationUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.sql.MyMigration;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.sentry.android.core.SentryAndroid;
import io.sentry.core.Breadcrumb;
import io.sentry.core.Sentry;

public class WeldemexApp extends BaseApplication {

    /**
     * 唯一token
     **/
    public String token = "";
    /**
     * 学校域名地址
     **/
    public String baseUrl = "";
    /**
     * baseUrl 的主机名
     **/
    public String domain;
    /**
     * Assigned first in onCreate, so it is null before the Application is created; the background
     * work started in onCreate reads it.
     */
    public static WeldemexApp baseApp;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApp = this;
        init();
        initFlutter();
        initRealm();
        initUmeng();
        initSentry();
        loadLocalData();
        // Runs only after all the synchronous setup, so the video widths and
        // Const.RECORD_HEARDER_DURATION are updated when this thread finishes, which may be after
        // onCreate has returned.
        new Thread(() -> {
            initVideoConfig();
            saveRecordHeaderFile();
        }).start();
    }

    private void init() {
        //初始化工具类
        AppUtils.init(this);
        //替代SharedPreferences - 高性能的 key-value 存储方案
        MMKV.initialize(this);
        //网络请 初始化OkGo
        OkGo.getInstance().init(this);
        //FFmpeg
        RxFFmpegInvoke.getInstance().setDebug(true);
        //allow debugging, off: web控制台
        WebView.setWebContentsDebuggingEnabled(false);
        //创建顶部的提示通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel();
        }
    }

    private void initFlutter() {
        // Creates an engine and starts the Dart default entrypoint immediately; the engine is
        // referenced only by this local variable.
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine
                .getDartExecutor()
                .executeDartEntrypoint(
                        DartExecutor.DartEntrypoint.createDefault()
                );
    }

    private void initRealm() {
        Realm.init(this);
        // Realm.init must run before the builder. When a file with an older schema version is
        // opened, MyMigration upgrades it, so raising the version number needs matching migration
        // steps.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("microlesson.realm")
                .schemaVersion(3)
                .migration(new MyMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void initUmeng() {
        //正常第三方登陆
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_secret));
        PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_secret));
        PlatformConfig.setDing(getString(R.string.ding_app_id));
        UMConfigure.setLogEnabled(false);
        // Initializes Umeng for phone devices with a null push secret, after the platform keys
        // above are registered.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 关闭错误日志统计
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initSentry() {
        SentryAndroid.init(this, options -> {
            // Returns every event unchanged, so nothing is filtered or dropped before sending.
            options.setBeforeSend((event, hint) -> event);
        });
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The tag is overwritten on each created activity, so events carry the most recently
            // created one, in flattenToShortString form such as "pkg/.MainActivity".
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // set a custom tag with the current activity to see it in the event details on sentry.io
                Sentry.setTag("activity", activity.getComponentName().flattenToShortString());
            }

            // Breadcrumbs are built by plain concatenation, e.g. "Activitypkg/.MainActivitywas
            // started."; only started, resumed and paused add one.
            @Override
            public void onActivityStarted(Activity activity) {
                Sentry.addBreadcrumb(new Breadcrumb("Activity" + activity.getComponentName().flattenToShortString() + "was started."));
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Sentry.addBreadcrumb(new Breadcrumb("Activity" + activity.getComponentName().flattenToShortString() + "was resumed."));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Sentry.addBreadcrumb(new Breadcrumb("Activity" + activity.getComponentName().flattenToShortString() + "was paused."));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 加载本地数据
     */
    public void loadLocalData() {
        //获取token和baseurl
        token = ApiTokenUtils.getToken();
        // The string resource is the default. A non-empty debug URL from ApiTokenUtils replaces
        // it, while an empty or null one leaves the default.
        baseUrl = getString(R.string.app_base_url);

        String debugBaseUrl = ApiTokenUtils.getDebugApi();
        if (!TextUtils.isEmpty(debugBaseUrl)) {
            baseUrl = debugBaseUrl;
        }
        Uri uri = Uri.parse(baseUrl);
        if (uri != null) {
            domain = uri.getHost();
        }
    }

    /**
     * 初始化高清宽高
     */
    private void initVideoConfig() {
        // Each preset's width is derived by VideoUtils from that preset's fixed height.
        VideoConfigEnum.RECORD_HD.setVideoWidth(VideoUtils.getRecordVideoWidth(baseApp, VideoConfigEnum.RECORD_HD.getVideoHeight()));
        VideoConfigEnum.RECORD_SHD.setVideoWidth(VideoUtils.getRecordVideoWidth(baseApp, VideoConfigEnum.RECORD_SHD.getVideoHeight()));
    }

    /**
     * 保存视频头片
     */
    private void saveRecordHeaderFile() {
        // Each header asset is copied only when its file is absent; the true check pairs with the
        // landscape asset and false with the portrait one.
        if (!VideoUtils.isHeaderFile(baseApp, true)) {
            FileUtils.copyAssetsToSD(baseApp, getString(R.string.record_header_landscape_name), FileUtils.getRecordHeaderDir(baseApp));
        }

        if (!VideoUtils.isHeaderFile(baseApp, false)) {
            FileUtils.copyAssetsToSD(baseApp, getString(R.string.record_header_portrait_name), FileUtils.getRecordHeaderDir(baseApp));
        }
        // Checked again after the copy, so the duration is read whenever the landscape header
        // exists, whether it was already present or just copied; otherwise the constant keeps its
        // previous value.
        if (VideoUtils.isHeaderFile(baseApp, true)) {
            Const.RECORD_HEARDER_DURATION = VideoUtils.getHeaderDuration(baseApp);
        }
    }

    /**
     * Updates the in-memory token before persisting it, then applies the login-time settings;
     * userBean goes only to ApiTokenUtils.
     */
    public void saveTokenAndUser(String token, UserBean userBean) {
        this.token = token;
        ApiTokenUtils.saveTokenAndUser(token, userBean);
        initAppSetting();
    }

    /**
     * 登陆后初始化配置
     */
    public void initAppSetting() {
        //未开通VIP功能时关闭各录制模式的高清开关
        if (!UserUtils.isEnableVipFunction()) {
            // With VIP functions off, the HD switch is forced to false in each of the three
            // per-mode stores; with VIP on, the stored values stay as they are.
            MMKV materialMmkv = MMKV.mmkvWithID("record_material");
            MMKV cameraMmkv = MMKV.mmkvWithID("record_camera");
            MMKV whiteboardMmkv = MMKV.mmkvWithID("record_whiteboard");
            materialMmkv.encode("record_set_open_hd", false);
            cameraMmkv.encode("record_set_open_hd", false);
            whiteboardMmkv.encode("record_set_open_hd", false);
        }
    }

    /**
     * 退出登录,清空登陆信息并重新加载本地数据
     */
    public void logOut() {
        // The fields and the stored login and bind data are cleared before loadLocalData, so the
        // reload reads the token left after removal and the default or debug base URL again.
        token = "";
        baseUrl = "";
        ApiTokenUtils.removeTokenAndUser();
        ApiTokenUtils.removeBindTokenAndUserAndSchool();
        ApiTokenUtils.removeBindSchoolPluginInfo();
        loadLocalData();
        // Sets the VIP deadline tip flag back to true in the default store.
        MMKV.defaultMMKV().encode("tips_vip_deadline", true);
    }
}
