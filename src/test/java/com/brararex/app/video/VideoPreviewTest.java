/*
 * Exercises PreviewVideoActivity through a VideoScenario. Each test seeds a recording, a cloud
 * lesson or both, then opens the row from the video tab; open waits up to 5 s for the player to
 * report playing. It then taps the preview's controls and checks its views, the Realm rows through
 * SQLUtils, the files on disk, and the lesson as appapi/lesson/get_play returns it. AlbumProvider
 * is registered for the MediaStore authority, so exports can be read back from its rows and files.
 */
package com.brararex.app.video;

import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.brararex.app.R;
import com.brararex.app.launcher.AlbumProvider;
import com.brararex.app.launcher.Browsers;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.view.video.LandLayoutVideo;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video preview. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    /**
     * Each test instance has its own driver and user.
     */
    private final VideoScenario s = new VideoScenario();

    /**
     * Closes the driver after each test, whatever its result.
     */
    @After
    public void close() {
        s.d.close();
    }

    /**
     * Returns true only when the field is present, non-null and its string form equals value; a
     * boolean false reads as "false". Any exception returns false, so the check can be polled
     * inside await.
     */
    private boolean lessonHas(String id, String field, String value) {
        try {
            JsonObject l = s.lesson(id);
            return l.has(field) && !l.get(field).isJsonNull() && value.equals(l.get(field).getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    /** A cloud lesson with a local copy (as after an upload or a download); returns the lesson id. */
    private String cloudWithCopy(File copy) throws Exception {
        // The title is the file name without ".mp4": "Old name.mp4" becomes "Old name". The lesson
        // gets 80 zero bytes.
        JsonObject cloud = s.cloudLesson(copy.getName().replace(".mp4", ""), new byte[80], null);
        // The five-argument saveVideoData stores the lesson's res_no with the file path and time
        // 0, which is how the list joins the row to the lesson.
        SQLUtils.saveVideoData(copy.getAbsolutePath(), cloud.get("res_no").getAsString(), "m1", "", 0);
        return cloud.get("id").getAsString();
    }

    /** A cloud video opens with its detail, plays its download_url and shows its counts. */
    @Test
    public void openCloudVideo() throws Exception {
        s.start();
        String id = s.cloudLesson("Fractions", new byte[100], null).get("id").getAsString();
        // The 2 and 1 passed here are the watch and like counts asserted below.
        Browsers.viewers(s.d, s.share(id), 2, 1, 0);
        PreviewVideoActivity a = s.open("Fractions");
        LandLayoutVideo player = a.findViewById(R.id.local_player);
        // open only waits, so this checks that the player really reached the playing state.
        assertEquals(LandLayoutVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("Fractions", player.getTitleTextView().getText().toString());
        assertTrue(a.isCloud());
        assertEquals("Fractions", s.text("tv_title"));
        assertEquals("2", s.text("tv_watch_num"));
        assertEquals("1", s.text("tv_like_num"));
        // iv_cloud is the visible mark of a cloud video.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cloud).getVisibility());
    }

    /** A local recording plays from its file, dated when it was recorded; it has no comments page (empty view). */
    @Test
    public void openLocalVideoAndItsCommentsTab() throws Exception {
        s.start();
        File file = s.recording("Local only", 100);
        DataSource source = DataSource.toDataSource(s.d.app, Uri.parse("file://" + file.getAbsolutePath()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        PreviewVideoActivity a = s.open("Local only");
        LandLayoutVideo player = a.findViewById(R.id.local_player);
        assertEquals(LandLayoutVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("Local only", player.getTitleTextView().getText().toString());
        assertFalse(a.isCloud());
        // The date comes from the Realm row's time, formatted to the minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.row(file).getTime())), s.text("tv_time"));
        // a wide video turns the screen for full screen, and back
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Back leaves full screen, and the orientation returns to portrait.
        s.d.back();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        s.d.tap("tab_review");
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
        // A local-only video shows the empty view, and the WebView stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.web_view).getVisibility());
    }

    /** The comments tab of a cloud video shows the comments page with the user's token. */
    @Test
    public void commentsPage() throws Exception {
        s.start();
        String id = s.cloudLesson("Commented", new byte[10], null).get("id").getAsString();
        PreviewVideoActivity a = s.open("Commented");
        s.d.tap("tab_review");
        WebView web = a.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The URL is the base URL, /inapp/lesson/{id}/comments, and the current API token as a
        // query parameter.
        assertEquals(s.d.server.baseUrl() + "/inapp/lesson/" + id + "/comments?token=" + s.token(), shadowOf(web).getLastLoadedUrl());
    }

    /** Rename renames the file, its Realm row and the cloud lesson. */
    @Test
    public void rename() throws Exception {
        s.start();
        // Only the file is made here; cloudWithCopy adds the lesson and a Realm row linked by
        // res_no.
        File copy = s.videoFile("Old name", 80);
        String id = cloudWithCopy(copy);
        s.open("Old name");
        s.d.tap("ll_video_rename");
        s.d.type("et_content", "New name");
        s.d.tap("btn_confirm");
        // Waits until the server reports the new name, then checks the local side.
        assertTrue(s.d.await(() -> lessonHas(id, "name", "New name"), 5000));
        // The renamed file stays in the same folder with the .mp4 extension; the old path must no
        // longer exist.
        File renamed = new File(copy.getParentFile(), "New name.mp4");
        assertTrue(renamed.exists() && !copy.exists());
        // The Realm row is now found under the new path, and it stores the name without extension.
        assertEquals("New name", s.row(renamed).getFileName());
        assertEquals("New name", s.text("tv_title"));
    }

    /** Empty names and names of another recording are refused; the dialog stays open. */
    @Test
    public void renameRefusals() throws Exception {
        s.start();
        s.recording("Taken", 10);
        File file = s.recording("Mine", 10);
        s.open("Mine");
        s.d.tap("ll_video_rename");
        // An empty name is refused with the name_not_empty toast.
        s.d.type("et_content", "");
        s.d.tap("btn_confirm");
        assertEquals(s.d.app.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        // A name that another recording already uses is refused.
        s.d.type("et_content", "Taken");
        s.d.tap("btn_confirm");
        assertEquals(s.d.app.getString(R.string.this_name_existed), ShadowToast.getTextOfLatestToast());
        assertTrue(s.d.top().findViewById(R.id.et_content).isShown());
        // Neither refusal touched the file.
        assertTrue(file.exists());
    }

    /** Delete removes the file, its Realm row and the cloud lesson, and the row of the list. */
    @Test
    public void delete() throws Exception {
        s.start();
        File copy = s.videoFile("Doomed", 80);
        String id = cloudWithCopy(copy);
        PreviewVideoActivity a = s.open("Doomed");
        s.d.tap("ll_video_delete");
        s.d.tap("btn_confirm");
        // Deleting closes the preview, and the current activity changes within 5 s.
        assertTrue(s.d.await(() -> s.d.current() != a, 5000));
        assertFalse(copy.exists());
        assertNull(s.row(copy));
        // get_play now answers with an error body, which send returns because it reads the error
        // stream.
        assertEquals("4040201", s.lesson(id).getAsJsonObject("error").get("code").getAsString());
        // The list has no rows left, since the lesson and its local copy were one item.
        assertTrue(s.titles(s.rows()).isEmpty());
    }

    /**
     * A field initializer, so each test registers a fresh provider whose rows and files start
     * empty.
     */
    private final AlbumProvider album = Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);

    /** Export of a local recording copies it to the album. */
    @Test
    public void exportLocalVideo() throws Exception {
        s.start();
        s.recording("Album", 100);
        s.open("Album");
        s.d.tap("ll_video_export");
        assertEquals("Album.mp4", album.rows.get(0).getAsString(MediaStore.Video.VideoColumns.DISPLAY_NAME));
        // The album copy has the recording's full 100 bytes.
        assertEquals(100, album.files.get(0).length());
    }

    /** A cloud-only video is downloaded first (a Realm row with its res_no), then copied to the album. */
    @Test
    public void exportCloudVideoDownloadsIt() throws Exception {
        s.start();
        // Allows the download over mobile data, so no prompt appears before the one confirmed
        // below.
        MMKV.defaultMMKV().encode("gprs_allow", true);
        String resNo = s.cloudLesson("Remote", new byte[2048], null).get("res_no").getAsString();
        s.open("Remote");
        // The download lands in the record folder and is named after the lesson title.
        File download = new File(FileUtils.getRecordRootFile(s.d.app), "Remote.mp4");
        // The duration is primed by path before the file exists, so the new file already has a
        // duration when it is read.
        ShadowMediaMetadataRetriever.addMetadata(download.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        s.d.tap("ll_video_export");
        s.d.tap("btn_confirm");
        // The Realm row keyed by res_no as global id appears once the download is recorded.
        assertTrue(s.d.await(() -> !SQLUtils.searchVideoSQLData(SQLUtils.FIELD_GLOBALID, resNo).isEmpty(), 10000));
        assertEquals(download.getAbsolutePath(), SQLUtils.searchVideoSQLData(SQLUtils.FIELD_GLOBALID, resNo).get(0).getFilePath());
        assertEquals(2048, download.length());
        // The album copy must match the 2048-byte download.
        assertTrue(s.d.await(() -> album.files.size() == 1 && album.files.get(0).length() == 2048, 3000));
    }

    /** A description for a local recording first creates its cloud lesson, then is shown as sent. */
    @Test
    public void editDescription() throws Exception {
        s.start();
        File file = s.recording("Described", 100);
        PreviewVideoActivity a = s.open("Described");
        s.d.tap("tv_desc_edit");
        s.d.type("et_content", "About triangles");
        s.d.tap("btn_confirm");
        assertTrue(s.d.await(() -> "About triangles".equals(s.text("tv_desc")), 5000));
        // Saving a description for a local recording first gives it a uuid.
        assertFalse(s.row(file).getUuid().isEmpty());
        // The new user has only this lesson, so the first list entry is it.
        JsonObject lesson = s.api("GET", "appapi/lesson/list?offset=0&limit=10", null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(s.row(file).getUuid(), lesson.get("local_no").getAsString());
        assertTrue(lessonHas(lesson.get("id").getAsString(), "description", "About triangles"));
    }

    /** A saved description still shows alone (no edit prompt) after another tab and back. */
    @Test
    public void descriptionAfterTabSwitch() throws Exception {
        s.start();
        s.cloudLesson("Tabbed", new byte[10], null);
        PreviewVideoActivity a = s.open("Tabbed");
        s.d.tap("tv_desc_edit");
        s.d.type("et_content", "About circles");
        s.d.tap("btn_confirm");
        assertTrue(s.d.await(() -> "About circles".equals(s.text("tv_desc")), 5000));
        // Switching to another tab and back must not bring back the edit prompt.
        s.d.tap("tab_watch");
        s.d.tap("tab_introduction");
        assertTrue(a.findViewById(R.id.tv_desc).isShown());
        assertFalse(a.findViewById(R.id.tv_desc_edit).isShown());
    }

    /** Stop sharing a shared cloud video. */
    @Test
    public void stopSharing() throws Exception {
        s.start();
        String id = s.cloudLesson("Public", new byte[10], null).get("id").getAsString();
        // The lesson is shared before the preview opens, so the button starts selected.
        s.share(id);
        PreviewVideoActivity a = s.open("Public");
        assertTrue(a.findViewById(R.id.ll_share_close).isSelected());
        s.d.tap("ll_share_close");
        // Stopping sharing is confirmed on the server; lessonHas compares the boolean as "false".
        assertTrue(s.d.await(() -> lessonHas(id, "is_shared", "false"), 5000));
        assertFalse(a.findViewById(R.id.ll_share_close).isSelected());
    }

    /** Sharing a local recording uploads it (creating its lesson), then shares it. */
    @Test
    public void uploadFromPreviewThenShare() throws Exception {
        s.start();
        MMKV.defaultMMKV().encode("gprs_allow", true);
        File file = s.recording("Share me", 1024);
        PreviewVideoActivity a = s.open("Share me");
        // On a local recording, ll_share_wx first asks to confirm an upload.
        s.d.tap("ll_share_wx");
        s.d.tap("btn_confirm");
        // Up to 10 s for the upload: the preview must turn cloud and the row must get its global
        // id.
        assertTrue(s.d.await(() -> a.isCloud() && s.row(file).getGlobalId() != null, 10000));
        // The lesson id comes from the preview's detail data after the upload.
        String id = a.getDetailData().getId();
        assertTrue(s.d.await(() -> lessonHas(id, "is_shared", "true"), 5000));
        // The server records the full 1024-byte size.
        assertEquals(1024, s.lesson(id).get("size").getAsLong());
    }
}
