/*
 * Tests the settings screens reached from Mine: the do-not-disturb switch and its effect on the
 * recorder, the mobile-data upload switch, clearing the cache and recorded lessons, and the
 * privacy rows. setUp grants storage permissions before launching and signs a user up, so each
 * test starts from the main tabs with storage granted. recording writes a lesson file, thumbnail
 * and database row the way the recorder would. videoTab and videoList reopen the video tab and
 * force a new search, so the list reflects what the database holds at that moment. Switch states
 * are checked in MMKV's default store right after each tap.
 */
package com.brararex.app.setting;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.R;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.mainvideolist.MainVideoFragment;
import com.brararex.app.module.mainvideolist.VideoAdapter;
import com.brararex.app.module.recording.RecordActivity;
import com.brararex.app.module.setting.SettingsActivity;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.sql.SQLUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → Settings → do-not-disturb, mobile-data upload, cache and lessons, privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Granted before launch and only for storage; the privacy test then expects the storage
        // row to read as open while the camera row offers to go to settings.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.launch();
        DartSide.signUp(driver, "13700000001", "secret1");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void openSettings(String row) {
        driver.tap("rl_tab_mine");
        driver.tap("ll_setting");
        assertTrue(driver.current() instanceof SettingsActivity);
        driver.tap(row);
    }

    /** A lesson as the recorder leaves it: the file, its thumbnail and its Realm row. */
    private File recording(String name) throws Exception {
        // The file is placed in the app's record root, where the video list and the cache-size row
        // look for lessons.
        File file = new File(FileUtils.getRecordRootFile(driver.app), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name bytes plus 4096 zero bytes give each file distinct content and a nonzero
            // size, so the cache row cannot read "0B".
            out.write(name.getBytes());
            out.write(new byte[4096]);
        }
        // Robolectric has no real media decoding, so a duration of 65900 ms (1 min 5.9 s) is
        // registered for this exact path, letting the app read a length for the lesson.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65900");
        File thumb = new File(FileUtils.getRecordThumFile(driver.app), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // Three bytes are enough for an existing, non-empty file at the thumbnail path.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        }
        // The row ties the file path to its thumbnail; the video list searches these rows, and
        // clearing lessons is expected to remove it.
        SQLUtils.saveVideoData(file.getAbsolutePath(), "0", thumb.getAbsolutePath(), "whiteboard", "{}");
        return file;
    }

    /** The video tab, its list searched again (the IME search key). */
    private MainVideoFragment videoTab() {
        driver.tap("rl_tab_video");
        // The fragment is looked up among the current activity's fragments by type; if none
        // matches, the loop falls through to the exception.
        for (Fragment f : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainVideoFragment) {
                ((EditText) f.getView().findViewById(R.id.et_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // A condition that is never true turns await into a plain 800 ms wait for the
                // search to finish; its result is ignored.
                driver.await(() -> false, 800);
                return (MainVideoFragment) f;
            }
        }
        // The screen dump is the message, so a failure shows what was on screen.
        throw new IllegalStateException(driver.screen());
    }

    private List<VideoBean> videoList() {
        // Each call goes through videoTab and so re-runs the search before reading the adapter's
        // data.
        return ((VideoAdapter) ((RecyclerView) videoTab().getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    @Test
    public void doNotDisturbLocksTheRecordingScreen() {
        openSettings("ll_setting_recording");
        // the screen shows its own row only
        String screen = driver.screen();
        // indexOf equals lastIndexOf only when "SwitchCompat" occurs at most once in the dump, and
        // the screen must not contain the orientation setting either.
        assertTrue(screen, screen.indexOf("SwitchCompat") == screen.lastIndexOf("SwitchCompat") && !screen.contains("orientation"));
        SwitchCompat dnd = driver.view("sc_dnd");
        assertFalse(dnd.isChecked());
        driver.tap("sc_dnd");
        // The flag is written at the moment of the tap and checked before leaving the screen.
        assertTrue(MMKV.defaultMMKV().decodeBool("recording_dnd", false));
        // Two backs: out of this row's screen, then out of Settings, back to the main tabs.
        driver.back();
        driver.back();
        // The recorder reads it: a whiteboard lesson starts in lock-task mode.
        driver.tap("rl_tab_recording");
        driver.tap("ll_mode_whiteboard");
        assertTrue(driver.current() instanceof RecordActivity);
        ActivityManager am = (ActivityManager) driver.app.getSystemService(Context.ACTIVITY_SERVICE);
        // Lock-task mode can start after the activity is shown, so its state is polled for up to 3
        // s.
        assertTrue(driver.await(() -> am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE, 3000));
    }

    @Test
    public void mobileDataUploadGoesWithoutAsking() throws Exception {
        openSettings("ll_setting_gprs");
        assertFalse(driver.<SwitchCompat>view("switch_gprs").isChecked());
        driver.tap("switch_gprs");
        assertTrue(MMKV.defaultMMKV().decodeBool("gprs_allow", false));
        driver.back();
        driver.back();
        // Upload a local lesson with no Wi-Fi: no mobile-data prompt comes up, the file goes up.
        File file = recording("On mobile data");
        RecyclerView rv = videoTab().getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so that its first child view exists; without a
        // layout pass getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 2000);
        rv.getChildAt(0).findViewById(R.id.iv_share).performClick();
        // settle lets the dialog from the share tap appear before its confirm button is tapped.
        driver.settle();
        driver.tap("btn_confirm");
        // The upload counts as done once the database row gets a global id; get(0) takes the first
        // row for this file path, the one recording saved.
        assertTrue(driver.await(() -> SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, file.getAbsolutePath()).get(0).getGlobalId() != null, 10000));
    }

    @Test
    public void clearLessonsRefreshesTheVideoList() throws Exception {
        File file = recording("Old lesson");
        // The list shows the saved lesson before clearing, so the empty list at the end proves a
        // refresh rather than an empty start.
        assertEquals(1, videoList().size());
        openSettings("ll_setting_cache");
        // Nonzero because recording wrote more than 4 KB into the record root.
        assertTrue(!"0B".equals(driver.<TextView>view("tv_video_size").getText().toString()));
        driver.tap("ll_clear_cache");
        // Clearing the cache leaves the lesson in place; only the lessons row with its confirm
        // deletes the file and its row.
        assertEquals(driver.app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        driver.tap("ll_clear_video");
        driver.tap("btn_confirm");
        assertFalse(file.exists());
        assertTrue(SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, file.getAbsolutePath()).isEmpty());
        driver.back();
        driver.back();
        // Sticky event 5 reached the video list, which dropped it and refreshed.
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));
        assertTrue(driver.await(() -> videoList().isEmpty(), 5000));
    }

    @Test
    public void privacyRowsOpenAppDetailsAndCancelAccountOpensFlutter() {
        openSettings("ll_setting_privacy");
        // Only storage was granted in setUp, so the camera row offers to go to settings and the
        // storage row reads as open.
        assertEquals(driver.app.getString(R.string.go_setting), driver.<TextView>view("tv_camera_permission").getText().toString());
        assertEquals(driver.app.getString(R.string.is_open), driver.<TextView>view("tv_sd_permission").getText().toString());
        driver.view("ll_camera_permission").performClick();
        // Robolectric records the started intent instead of opening system settings, and the test
        // reads it back from the current activity.
        Intent details = shadowOf(driver.current()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + driver.app.getPackageName(), details.getDataString());
        driver.settle();
        driver.tap("btn_cancel_account");
        assertTrue(driver.current() instanceof FlutterMainActivity);
        assertEquals(FlutterMainActivity.ROUTER_CANCEL_ACCOUNT, ((FlutterMainActivity) driver.current()).getInitialRoute());
    }
}
