/*
 * Drives the video tab through a VideoScenario under Robolectric. Each test registers and logs in
 * a new user, then seeds recordings (a file plus its Realm row) or cloud lessons (created and
 * uploaded over HTTP). It then reads the tab's laid-out rows or adapter items and checks the
 * lessons through the same HTTP helpers. The tests cover how local and cloud items merge and are
 * ordered, search, restored upload progress, startup sync of unsynced recordings, upload with and
 * without the mobile-data prompt, sharing, and school binding.
 */
package com.brararex.app.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.tencent.mmkv.MMKV;
import com.weldemex.lib.common.Const;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * JUnit builds one instance per test, so each test gets its own driver; the static counter in
     * VideoScenario still gives each user a distinct mobile number.
     */
    private final VideoScenario s = new VideoScenario();

    /**
     * Runs after every test, passed or failed, so the driver is closed before the next test builds
     * its own.
     */
    @After
    public void close() {
        s.d.close();
    }

    /** Cloud lessons and local recordings in one list, newest first; search narrows it; no match shows the empty view. */
    @Test
    public void browseSearchAndRefresh() throws Exception {
        s.start();
        // Goes through create, start_upload, a multipart upload of 300 zero bytes, and
        // finish_upload, with no local_no.
        s.cloudLesson("Cloud algebra", new byte[300], null);
        s.recording("Local geometry", 200);
        // The recording is saved after the lesson, so newest-first puts it first; an empty key
        // lists every item.
        assertEquals(Arrays.asList("Local geometry", "Cloud algebra"), s.titles(s.search("")));
        assertEquals(Collections.singletonList("Cloud algebra"), s.titles(s.search("algebra")));
        // A key matching no title leaves the list with zero laid-out rows.
        assertTrue(s.search("nothing").isEmpty());
        assertEquals(View.VISIBLE, s.videoTab().getView().findViewById(s.d.id("ll_empty")).getVisibility());
    }

    /** setUnityData: a row whose file is gone is dropped; a cloud lesson with res_no joins its local copy; one without gives its id to the recording whose uuid is its local_no. */
    @Test
    public void mergeRules() throws Exception {
        s.start();
        // The Realm row stays while its file is deleted, so "Gone" must be missing from the list
        // below.
        File gone = s.recording("Gone", 10);
        assertTrue(gone.delete());
        JsonObject cloud = s.cloudLesson("Cloud copy", new byte[50], null);
        // Same title and 50-byte size as the lesson; the saveVideoData call below links the two by
        // res_no.
        File copy = s.videoFile("Cloud copy", 50);
        // recorded an hour before "Synced", so the newest-first order puts it second
        SQLUtils.saveVideoData(copy.getAbsolutePath(), cloud.get("res_no").getAsString(), "m1", "", System.currentTimeMillis() - 3_600_000);
        File synced = s.recording("Synced", 20);
        // The recording gets "uuid-1", and the lesson created next carries it as local_no with no
        // file uploaded, so the uuid is the only link.
        SQLUtils.updateUUID2SQLData(synced.getAbsolutePath(), "uuid-1");
        JsonObject create = new JsonObject();
        create.addProperty("name", "Synced");
        create.addProperty("local_no", "uuid-1");
        String remoteId = s.api("POST", "appapi/lesson/create", create).get("id").getAsString();

        // Only two items remain: "Gone" is dropped, and each lesson has merged into its local
        // counterpart instead of appearing as a separate row.
        assertEquals(Arrays.asList("Synced", "Cloud copy"), s.titles(s.search("")));
        List<VideoBean> items = s.items();
        assertEquals(remoteId, items.get(0).getId());
        assertEquals(cloud.get("id").getAsString(), items.get(1).getId());
        // The merged item keeps the local file, so it plays without a download.
        assertEquals(copy.getAbsolutePath(), items.get(1).getLocalVideoBean().getFilePath());
    }

    /** An upload saved as running in the OkGo task list shows its progress on the row. */
    @Test
    public void uploadProgressRestored() throws Exception {
        s.start();
        File file = s.recording("Uploading", 200);
        // The recording is 200 bytes, so currentSize 50 traces to 50/200 = 25%, the text asserted
        // below.
        Progress p = new Progress();
        p.tag = "key-1";
        p.status = Progress.LOADING;
        p.currentSize = 50;
        p.extra1 = Const.UPLOAD_TYPE_VIDEO;
        p.extra3 = file;
        // Stores the task in OkGo's upload table, so it exists before the list reloads on the next
        // line.
        UploadManager.getInstance().replace(p);
        s.search("");
        View row = s.row("Uploading");
        assertEquals(View.VISIBLE, row.findViewById(s.d.id("rl_progress")).getVisibility());
        assertEquals("25%", ((TextView) row.findViewById(s.d.id("tv_progress"))).getText().toString());
    }

    /** At start, a recording without uuid (left from an earlier session) gets a cloud lesson (local_no = its new uuid) and its thumbnail. */
    @Test
    public void backgroundSync() throws Exception {
        // Signs up without logging in, so the Realm row can be written before the main screen
        // starts.
        s.signUp(false);
        File file = s.videoFile("Unsynced", 100);
        // The row has no uuid and no thumbnail path, the state the sync looks for.
        LocalVideoBean earlier = new LocalVideoBean();
        earlier.setMd5("md5-unsynced");
        earlier.setFilePath(file.getAbsolutePath());
        earlier.setFileName(file.getName());
        earlier.setFileSize(file.length());
        earlier.setTime(System.currentTimeMillis());
        earlier.setUserId(s.userId);
        earlier.setMaterialId("m1");
        earlier.setRecordType("whiteboard");
        earlier.setRecordSetting("{}");
        // Primes a 64×36 frame for this path, so a thumbnail can be taken from the file.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 2_500_000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(earlier));
        // Logging in opens the main screen, which starts the sync.
        s.logIn();
        // Polls for up to 5000 ms until the row holds a non-empty uuid.
        assertTrue(s.d.await(() -> s.row(file).getUuid() != null && !s.row(file).getUuid().isEmpty(), 5000));
        String uuid = s.row(file).getUuid();
        JsonObject lesson = null;
        // Looks among the first ten lessons for the one whose local_no equals the new uuid.
        for (JsonElement e : s.api("GET", "appapi/lesson/list?offset=0&limit=10", null).getAsJsonArray("data")) {
            if (uuid.equals(e.getAsJsonObject().get("local_no").getAsString())) lesson = e.getAsJsonObject();
        }
        assertNotNull(lesson);
        assertEquals("Unsynced", lesson.get("name").getAsString());
        final String id = lesson.get("id").getAsString();
        // Waits for both the local thumbnail path and the server's thumbnail field; a failed
        // request counts as not yet.
        assertTrue(s.d.await(() -> {
            try {
                return s.row(file).getThumPath() != null && !s.lesson(id).get("thumbnail").isJsonNull();
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    /** Share on a local row, confirm the upload: the file goes up, the row becomes a cloud row, the share dialog opens. */
    @Test
    public void uploadLocalVideo() throws Exception {
        s.start();
        // gprs_allow set to true skips the mobile-data question that uploadAsksAboutMobileData
        // expects.
        MMKV.defaultMMKV().encode("gprs_allow", true);
        File file = s.recording("To upload", 4096);
        s.search("");
        s.tapRow("To upload", "iv_share");
        s.d.tap("btn_confirm");
        // globalId on the Realm row is the sign that the upload finished; the upload gets up to 10
        // s.
        assertTrue(s.d.await(() -> s.row(file).getGlobalId() != null, 10000));
        // The share dialog is recognized by its ll_wx view in the top window.
        assertTrue(s.d.await(() -> s.d.top().findViewById(s.d.id("ll_wx")) != null, 5000));
        VideoBean item = s.items().get(0);
        assertEquals(s.row(file).getGlobalId(), item.getGlobalId());
        JsonObject lesson = s.lesson(item.getId());
        assertEquals(4096, lesson.get("size").getAsLong());
        // The file's bytes are its ASCII title followed by zeros, so the UTF-8 text returned by
        // send has one char per byte: 4096.
        assertEquals(4096, VideoScenario.send("GET", lesson.get("download_url").getAsString(), null, null, null).length());
    }

    /** Without Wi-Fi and without gprs_allow the upload first asks about mobile data. */
    @Test
    public void uploadAsksAboutMobileData() throws Exception {
        // gprs_allow is left unset here.
        s.start();
        File file = s.recording("On mobile", 100);
        s.search("");
        s.tapRow("On mobile", "iv_share");
        s.d.tap("btn_confirm");
        assertEquals(s.d.app.getString(R.string.prompt_gprs), ((TextView) s.d.view("tv_title")).getText().toString());
        s.d.tap("btn_cancel");
        // After cancel, no upload has started, so the row has no global id.
        assertEquals(null, s.row(file).getGlobalId());
    }

    /** Share on a cloud row → share dialog → WeChat: the lesson gets a share link; Copy puts the link on the clipboard. */
    @Test
    public void shareCloudVideo() throws Exception {
        s.start();
        String id = s.cloudLesson("Shared lesson", new byte[64], null).get("id").getAsString();
        s.search("");
        s.tapRow("Shared lesson", "iv_share");
        s.d.tap("ll_wx");
        assertTrue(s.d.await(() -> {
            try {
                return s.lesson(id).get("is_shared").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // The share dialog must be gone or hidden after the WeChat choice.
        assertFalse(s.d.top().findViewById(s.d.id("ll_wx")) != null && s.d.top().findViewById(s.d.id("ll_wx")).isShown());
        s.tapRow("Shared lesson", "iv_share");
        s.d.tap("ll_copy");
        ClipboardManager clipboard = (ClipboardManager) s.d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clipboard writes are polled for up to 5 s.
        assertTrue(s.d.await(() -> clipboard.hasPrimaryClip(), 5000));
        assertEquals(s.d.server.shareLink("Shared lesson"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    /** School mode: the list, the upload and the detail take the school site's lessons API. */
    @Test
    public void schoolMode() throws Exception {
        s.start();
        s.d.tap("rl_tab_mine");
        s.d.tap("ll_bind");
        // The school site is reached under the same base URL with the /school1 path.
        s.d.type("et_school_url", s.d.server.baseUrl() + "/school1");
        s.d.type("et_username", "teacher");
        s.d.type("et_password", "teacher123");
        s.d.tap("btn_bind");
        assertTrue(s.d.await(ApiTokenUtils::isBindSchool, 5000));
        MMKV.defaultMMKV().encode("gprs_allow", true);
        File file = s.recording("School clip", 512);
        s.search("");
        s.tapRow("School clip", "iv_share");
        s.d.tap("btn_confirm");
        assertTrue(s.d.await(() -> s.row(file).getGlobalId() != null, 10000));
        // The school API is authorized by the bind token in a Pxk-X-Auth-Token header; the
        // Authorization header is null.
        JsonObject lessons = new Gson().fromJson(VideoScenario.send("GET", s.d.server.baseUrl() + "/school1/api/plugins/micro_course/lessons?offset=0&limit=10",
                null, null, null, "Pxk-X-Auth-Token", ApiTokenUtils.getBindToken()), JsonObject.class);
        // In school mode the lesson name keeps the .mp4 extension.
        assertEquals("School clip.mp4", lessons.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        s.d.tap("tv_cancel");
        PreviewVideoActivity a = s.open("School clip");
        assertTrue(a.isCloud());
        // The cloud preview of a school lesson hides the cl_tab bar.
        assertEquals(View.GONE, a.findViewById(R.id.cl_tab).getVisibility());
    }
}
