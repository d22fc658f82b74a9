/*
 * Drives each recording mode end to end: register, log in, open a mode, pass its guide, record
 * timed parts, stop, then name and save. A saved lesson is checked in three places: the video list
 * on screen, the backend's lesson record, and the app's Realm row. Helpers share the `token` set
 * by `register` and the wall-clock time of the last record tap, which spaces out record taps.
 * Recording time moves forward only through the `Devices` helper, so `recordPart` and
 * `startRecording` keep a fixed order of record tap, capture and camera steps, then time. Free and
 * VIP accounts are compared for the camera and multi-picture modes, HD, and the five-minute limit.
 */
package com.brararex.app.recording;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.R;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.launcher.Devices;
import com.brararex.app.launcher.ShadowCameraView;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.recording.RecordCameraActivity;
import com.brararex.app.module.recording.RecordDocActivity;
import com.brararex.app.module.recording.RecordImgActivity;
import com.brararex.app.module.recording.RecordMultimapActivity;
import com.brararex.app.module.recording.RecordPPTActivity;
import com.brararex.app.module.recording.RecordWhiteboardActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.view.floatwindow.FloatView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.weldemex.doodle.DoodleView;

import standin.backend.VipHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each recording mode from its launch on the main screen (or a material) to a saved
 * lesson in the video list and on the backend, and the rules on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Devices.EncoderSurface.class, Devices.PartMuxer.class})
public class RecordingTest {
    private AppDriver d;
    private Devices dev;
    // Set by `register`; backend calls in `lesson` and `material` need it.
    private String token;
    // Starts at 0, so the first `tapRecord` never waits.
    private long lastRecordTap;

    @Before
    public void setUp() {
        // A new driver and device helper are made for each test; `tearDown` closes the driver.
        d = new AppDriver();
        dev = new Devices(d);
        dev.grant();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void whiteboardLessonWithTwoPagesIsSaved() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        assertTrue(d.current() instanceof RecordWhiteboardActivity);
        passGuide(true);
        // a second page from the thumbnail strip's last entry
        d.tap("btn_page_thum_top");
        RecyclerView thumbs = d.view("rv_page_thum_top");
        // Two entries before the tap: the first page and the last entry that adds a page.
        assertEquals(2, thumbs.getAdapter().getItemCount());
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        d.settle();
        assertEquals(3, thumbs.getAdapter().getItemCount());
        recordPart(3);
        stopAndSave("Lesson A");
        assertTrue(listed("Lesson A"));
        // The video list shows the lesson as 3 s, the length of the one recorded part.
        assertTrue(d.screen().contains("\"00:03\""));
        assertTrue(lesson("Lesson A").contains("\"type\":\"whiteboard\""));
        LocalVideoBean row = row("Lesson A");
        assertTrue(row.getRecordSetting().contains("\"has_header\":true")); // the free user's lesson has the header clip
        assertTrue(row.getRecordSetting().contains("\"is_portrait\":false")); // a landscape lesson
        assertTrue(new File(row.getThumPath()).isFile());
    }

    @Test
    public void pptLessonIsSaved() throws Exception {
        register(false);
        // The material is uploaded before `logIn`, so it is already on the backend when the main
        // screen loads.
        String id = material("Deck.pptx", pptx(2));
        logIn();
        d.tap("iv_record");
        assertTrue(d.current() instanceof RecordPPTActivity);
        passGuide(false);
        // the page pictures of the converted deck
        d.tap("btn_page_thum_top");
        // The strip holds one entry per slide of `pptx(2)`; the second tap on the button closes
        // the strip again.
        assertEquals(2, ((RecyclerView) d.view("rv_page_thum_top")).getAdapter().getItemCount());
        d.tap("btn_page_thum_top");
        recordPart(2);
        // Saving under the offered name is expected to list the lesson as "Deck", the material's
        // name without its extension.
        stopAndSave(null);
        assertTrue(listed("Deck"));
        String lesson = lesson("Deck");
        // The lesson text is also the assertion message, so a miss shows the backend reply or
        // `lesson`'s "no lesson" text.
        assertTrue(lesson, lesson.contains("\"type\":\"ppt\"") && lesson.contains("\"material_id\":\"" + id + "\""));
    }

    @Test
    public void documentLessonIsSaved() throws Exception {
        register(false);
        // A tiny PDF-like byte string is enough for the document mode to open.
        material("Notes.pdf", "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF".getBytes());
        logIn();
        d.tap("iv_record");
        assertTrue(d.current() instanceof RecordDocActivity);
        passGuide(false);
        recordPart(2);
        stopAndSave(null);
        assertTrue(listed("Notes"));
        assertTrue(lesson("Notes").contains("\"type\":\"document\""));
    }

    @Test
    public void imageLessonIsSaved() throws Exception {
        register(false);
        material("Photo.png", png());
        logIn();
        d.tap("iv_record");
        assertTrue(d.current() instanceof RecordImgActivity);
        // the picture is downloaded and becomes the drawing's background
        assertTrue(d.await(() -> doodle() != null, 5000));
        passGuide(false);
        recordPart(2);
        stopAndSave(null);
        assertTrue(listed("Photo"));
        assertTrue(lesson("Photo").contains("\"type\":\"image\""));
    }

    @Test
    @Config(instrumentedPackages = "com.otaliastudios.cameraview", shadows = ShadowCameraView.class)
    public void cameraLessonIsSavedForVip() throws Exception {
        register(true);
        logIn();
        openMode("ll_mode_camera");
        assertTrue(d.current() instanceof RecordCameraActivity);
        d.tap("tv_close"); // the camera guide
        // a settings change sets the camera up again
        d.tap("iv_setting");
        toggle("sc_hd");
        closeDialog();
        tapRecord();
        // The looper is moved on 4 s so the count-down ends before the camera's recorded time is
        // fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the count-down
        // The second `tapRecord` ends the take, and `cameraTaken` then delivers it.
        dev.cameraRecords(2);
        tapRecord();
        dev.cameraTaken();
        stopAndSave("Camera A");
        assertTrue(d.screen().contains("\"00:02\"")); // the take, once
        assertTrue(lesson("Camera A").contains("\"type\":\"camera\""));
        assertTrue(row("Camera A").getRecordSetting().contains("\"has_header\":false"));
        assertTrue(row("Camera A").getRecordSetting().contains("\"is_portrait\":false")); // a landscape lesson
    }

    @Test
    public void multiImageLessonIsSavedForVip() throws Exception {
        register(true);
        logIn();
        // The two picture files are queued before the mode opens; the thumbnail strip then holds
        // two entries.
        EasyPhotos.queueSelection(photo("one"), photo("two"));
        openMode("ll_mode_multimap");
        assertTrue(d.current() instanceof RecordMultimapActivity);
        passGuide(false);
        // the second picture from the thumbnail strip; the pen draws on it and undo takes the stroke back
        assertTrue(d.await(() -> doodle() != null, 5000));
        DoodleView first = doodle();
        d.tap("btn_page_thum_top");
        RecyclerView thumbs = d.view("rv_page_thum_top");
        assertEquals(2, thumbs.getAdapter().getItemCount());
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Switching pages is seen as a different shown `DoodleView` instance than the first
        // page's.
        assertTrue(d.await(() -> doodle() != null && doodle() != first, 5000));
        assertEquals("2 / 2", ((TextView) d.view("tv_num")).getText().toString());
        d.tap("btn_pan");
        stroke(doodle());
        assertTrue(doodle().canUndo());
        d.tap("btn_undo");
        assertFalse(doodle().canUndo());
        recordPart(2);
        stopAndSave("Pictures A");
        assertTrue(listed("Pictures A"));
        assertTrue(lesson("Pictures A").contains("\"type\":\"multimap\""));
    }

    @Test
    public void cameraAndMultiImageNeedVip() throws Exception {
        register(false);
        logIn();
        for (String mode : new String[]{"ll_mode_camera", "ll_mode_multimap"}) {
            openMode(mode);
            // A free account stays on the main screen, where a dialog offers to buy VIP.
            assertTrue(d.current() instanceof MainActivity);
            d.tap("btn_confirm"); // go and buy
            assertTrue(d.current() instanceof VipPayActivity);
            // Back returns to the main screen, so the loop can try the next mode.
            d.back();
        }
    }

    @Test
    public void settingsChangeWhileRecording() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        d.tap("btn_setting");
        // The whiteboard's settings show the avatar row but not the thumbnail row.
        assertTrue(d.view("rl_avater").isShown());
        assertFalse(d.view("rl_thumbnail").isShown());
        toggle("sc_avater");
        // the avatar window with its timer goes; the screen's own timer shows
        assertEquals(null, find(d.current().getWindow().getDecorView(), FloatView.class));
        assertTrue(d.current().findViewById(d.id("tv_time")).isShown());
        // HD needs VIP: the switch goes back and the VIP screen opens
        toggle("sc_hd");
        assertTrue(d.current() instanceof VipPayActivity);
        d.back();
        assertFalse(((CompoundButton) d.view("sc_hd")).isChecked());
        toggle("sc_portrait");
        // The portrait switch changes the screen's requested orientation at once.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.current().getRequestedOrientation());
    }

    @Test
    public void hdIsOpenForVip() throws Exception {
        register(true);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        d.tap("btn_setting");
        toggle("sc_hd");
        // For a VIP account the HD switch stays on and no VIP screen opens.
        assertTrue(d.current() instanceof RecordWhiteboardActivity);
        assertTrue(((CompoundButton) d.view("sc_hd")).isChecked());
    }

    @Test
    public void deleteLastPartAndDuplicateNames() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        recordPart(2);
        stopAndSave("Lesson A");
        // the guide shows once only; without the avatar, recording resumes after a pause
        openMode("ll_mode_whiteboard");
        // No guide dialog sits above the recording screen on the second opening.
        assertEquals(d.current().getWindow().getDecorView(), d.top());
        d.tap("btn_setting");
        toggle("sc_avater");
        closeDialog();
        // Two parts of 3 s and 2 s, after which `btn_delete` and its confirm remove the last one.
        recordPart(3);
        recordPart(2);
        d.tap("btn_delete");
        d.tap("btn_confirm");
        assertEquals("00:04", time()); // 3 s and the 1 s header
        d.tap("btn_stop");
        name("Lesson A");
        d.tap("btn_confirm");
        // Saving under an existing lesson name shows this toast and keeps the recording screen
        // open for a new name.
        assertEquals(d.app.getString(com.brararex.app.R.string.this_name_existed), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof RecordWhiteboardActivity);
        d.type("et_name", "Lesson B");
        d.tap("btn_confirm");
        saved("Lesson B");
        // The saved lesson is listed as 3 s, the part that was kept.
        assertTrue(d.screen().contains("\"00:03\""));
    }

    @Test
    public void failedCaptureIsNotRecorded() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        d.tap("btn_setting");
        toggle("sc_avater");
        closeDialog();
        // the capture is allowed, but the system gives no projection
        tapRecord();
        // The first pending external request, the capture prompt, is answered OK with an empty
        // `Intent`, so no projection is made and recording does not start.
        shadowOf(d.current()).receiveResult(d.external.remove(0), Activity.RESULT_OK, new Intent());
        d.settle();
        assertFalse(d.view("btn_record").isSelected());
        recordPart(2);
        // a part that gets no pictures fails
        startRecording();
        // This pause comes with no recorded time in between, so the part has no pictures and the
        // save-error toast shows.
        tapRecord();
        assertEquals(d.app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        assertEquals("00:03", time()); // 2 s and the 1 s header
        stopAndSave("Lesson A");
        // The saved lesson is 2 s long; the failed part adds nothing.
        assertTrue(d.screen().contains("\"00:02\""));
    }

    @Test
    public void freeLessonsStopAtTheDeadline() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        startRecording();
        // 300 s fed to a free account runs past the five-minute limit.
        dev.record(300);
        d.settle();
        // paused, with a save dialog that can't be put away
        assertEquals("04:59", time()); // 4:58 recorded and the 1 s header
        // The limit dialog has no cancel button, and its message mentions 5.
        assertFalse(d.view("btn_cancel").isShown());
        assertTrue(((TextView) d.view("tv_message")).getText().toString().contains("5"));
        closeDialog();
        // Back leaves the dialog in place, so its confirm button is still shown.
        assertTrue(d.view("btn_confirm").isShown());
        name("Long lesson");
        d.tap("btn_confirm");
        saved("Long lesson");
    }

    @Test
    public void vipLessonsRunPastFiveMinutes() throws Exception {
        register(true);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        startRecording();
        dev.record(300);
        d.settle();
        // A VIP account gets no name dialog at 300 s, and the timer goes on past 05:00.
        assertFalse(d.top().findViewById(d.id("et_name")) != null);
        assertTrue(time().startsWith("05:0"));
    }

    @Test
    public void doodleUndoRedo() throws Exception {
        register(false);
        logIn();
        openMode("ll_mode_whiteboard");
        passGuide(false);
        d.tap("btn_pan");
        DoodleView doodle = doodle();
        assertFalse(doodle.canUndo());
        stroke(doodle);
        assertTrue(doodle.canUndo());
        assertTrue(d.view("btn_undo").isEnabled());
        d.tap("btn_undo");
        assertFalse(doodle.canUndo());
        assertTrue(doodle.canRedo());
        d.tap("btn_redo");
        assertTrue(doodle.canUndo());
        assertFalse(doodle.canRedo());
    }

    // ---------------------------------------------------------------------------------------

    private void register(boolean vip) throws Exception {
        d.launch();
        JsonObject reply = new Gson().fromJson(DartSide.register(d, "13900000008", "secret88"), JsonObject.class);
        token = reply.get("token").getAsString();
        if (vip) {
            // The redeem code is added on the driver's server with the value 30 and redeemed
            // through the app's route with the new token.
            VipHooks.addRedeemCode(d.server, "WELCOME30", 30);
            DartSide.send(d, "POST", "v1/api/me/redeem_codes", token, "code", "WELCOME30");
        }
    }

    private void logIn() throws Exception {
        DartSide.login(d, "13900000008", "secret88");
        // Every test expects the main screen right after login.
        assertTrue(d.current() instanceof MainActivity);
    }

    private void openMode(String mode) {
        // The Record tab opens the list of modes, and `mode` names the entry to tap.
        d.tap("rl_tab_recording");
        d.tap(mode);
    }

    /** Through the recording guide, then the do-not-disturb question. */
    private void passGuide(boolean allowDnd) {
        d.tap("iv_recording_btn_next");
        d.tap("iv_jump");
        // `allowDnd` picks the confirm or the cancel answer to the do-not-disturb question.
        d.tap(allowDnd ? "btn_confirm" : "btn_cancel");
    }

    /** The record button takes one tap per 1.5 s (wall clock) and drops faster ones. */
    private void tapRecord() {
        // Waits until 1600 ms have passed since the last tap. For example, a tap 400 ms ago gives
        // a 1200 ms sleep, and one more than 1600 ms ago gives 0.
        AppDriver.sleep(Math.max(0, lastRecordTap + 1600 - System.currentTimeMillis()));
        d.tap("btn_record");
        lastRecordTap = System.currentTimeMillis();
    }

    private void startRecording() throws Exception {
        tapRecord();
        // A pending external intent is the screen-capture request, which is allowed before the
        // cameras are opened.
        if (!d.external.isEmpty()) dev.allowScreenCapture();
        dev.camerasOpen();
    }

    /** Records (or resumes) for SECONDS, then pauses. */
    private void recordPart(int seconds) throws Exception {
        startRecording();
        // Time is fed only after capture and cameras are set up; the second `tapRecord` pauses.
        dev.record(seconds);
        tapRecord();
    }

    /** Stops, saves under NAME (null: the name offered) and waits for the lesson in the video list. */
    private void stopAndSave(String name) {
        d.tap("btn_stop");
        // The offered name is read before any edit, so a null `name` can still be waited for in
        // the list.
        String offered = ((TextView) d.view("tv_name")).getText().toString();
        if (name != null) name(name);
        d.tap("btn_confirm");
        saved(name != null ? name : offered);
    }

    /** The timer on show: in the avatar window, or the screen's own. */
    private String time() {
        View root = d.current().getWindow().getDecorView();
        FloatView avatar = find(root, FloatView.class);
        // `find` returns only shown views, so once the avatar window is gone or hidden the
        // screen's own `tv_time` is read.
        return ((TextView) (avatar != null ? avatar : root).findViewById(d.id("tv_time"))).getText().toString();
    }

    private void name(String name) {
        d.tap("iv_edit");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the keyboard comes up
        d.type("et_name", name);
    }

    private void saved(String name) {
        // After the save the main screen must come back within 5000 ms.
        assertTrue(d.await(() -> d.current() instanceof MainActivity, 5000));
        // The condition never holds, so this is a plain 1.5 s wait; its result is ignored.
        d.await(() -> false, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes after the save
        // The failure message includes the screen dump to show what was listed.
        assertTrue(name + " not listed\n" + d.screen(), d.await(() -> listed(name), 5000));
    }

    private boolean listed(String name) {
        // Matches the screen dump's text for a `tv_title` view holding exactly `name`.
        return d.screen().contains("@id/tv_title \"" + name + "\"");
    }

    /** The backend's lesson NAME, which the app creates after saving. */
    private String lesson(String name) throws Exception {
        // Only the first 100 lessons of the list are searched, by exact name.
        JsonObject list = new Gson().fromJson(DartSide.send(d, "GET", "appapi/lesson/list?offset=0&limit=100", token), JsonObject.class);
        for (JsonElement l : list.getAsJsonArray("data")) {
            if (name.equals(l.getAsJsonObject().get("name").getAsString())) {
                return DartSide.send(d, "GET", "appapi/lesson/get_play?id=" + l.getAsJsonObject().get("id").getAsString(), token);
            }
        }
        // A miss returns a readable message instead of throwing, so `contains` checks fail and can
        // print it.
        return "no lesson " + name + " in " + list;
    }

    /** The app's own record of the saved lesson NAME. */
    private static LocalVideoBean row(String name) {
        // The app stores the lesson file as `name` plus ".mp4"; the first match is returned, or
        // null if none.
        return Realm.getDefaultInstance().where(LocalVideoBean.class).equalTo("fileName", name + ".mp4").findFirst();
    }

    /** Back on the dialog on top. */
    private void closeDialog() {
        // Sends back to the most recently shown dialog, whichever it is.
        ShadowDialog.getLatestDialog().onBackPressed();
        d.settle();
    }

    private void toggle(String switchId) {
        d.view(switchId).performClick();
        d.settle();
    }

    private DoodleView doodle() {
        return find(d.current().getWindow().getDecorView(), DoodleView.class);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first, in child order: the first instance that is shown, meaning visible with
        // visible ancestors, wins.
        if (cls.isInstance(v) && v.isShown()) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void stroke(View v) {
        // A fixed drag path through six points, stepping from (20, 20) to (95, 70), enough for one
        // pen stroke.
        AppDriver.stroke(v, 20, 20, 35, 30, 50, 40, 65, 50, 80, 60, 95, 70);
        d.settle();
    }

    /** Uploads a material as another client would: create, send the bytes, finish. */
    private String material(String name, byte[] bytes) throws Exception {
        // Creates the material with its name and byte size; the reply gives its id and an upload
        // slot.
        JsonObject up = new Gson().fromJson(DartSide.send(d, "POST", "v1/api/me/materials", token,
                "name", name, "size", String.valueOf(bytes.length)), JsonObject.class);
        JsonObject slot = up.getAsJsonObject("upload");
        HttpURLConnection c = (HttpURLConnection) new URL(slot.get("url").getAsString()).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("X-Upload-Token", slot.get("token").getAsString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        // The bytes are sent with `PUT` to the slot URL under its own upload token, and anything
        // other than status 200 fails the test.
        assertEquals(200, c.getResponseCode());
        String id = up.get("id").getAsString();
        // Finishing the upload lets the backend convert it; the id is then used for the
        // `material_id` check.
        DartSide.send(d, "PUT", "v1/api/me/materials/" + id + "/upload/finish", token);
        return id;
    }

    private static byte[] pptx(int slides) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                // One entry `ppt/slides/slideN.xml` per slide, N counting from 1; closing the zip
                // before `toByteArray` completes the archive.
                zip.write(("<p:sld>" + i + "</p:sld>").getBytes());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A solid-colour 64 x 48 picture encoded as PNG.
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private String photo(String name) throws Exception {
        // Written as `name` plus ".png" in the app's files folder, overwriting any earlier file,
        // and the path is returned for the picture queue.
        File file = new File(d.app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file.getPath();
    }
}
