package com.brararex.app.video;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.mainvideolist.MainVideoFragment;
import com.brararex.app.module.mainvideolist.VideoAdapter;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.view.video.LandLayoutVideo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.backend.VipHooks;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user of the app, started from its launcher and logged in, with helpers to make recordings
 * (a file and its Realm row, as the recorder saves them) and cloud lessons (as another device
 * uploads them), and to read the video list.
 */
class VideoScenario {
    final AppDriver d = new AppDriver();
    private static int users;
    String mobile, userId;

    /** Registers and logs in a new user from the app's start; storage permission granted. */
    VideoScenario start() throws Exception {
        return start(false);
    }

    VideoScenario start(boolean vip) throws Exception {
        return signUp(vip).logIn();
    }

    /** From the launcher to the login screen; registers a new user (VIP by a redeem code if asked). */
    VideoScenario signUp(boolean vip) throws Exception {
        shadowOf(d.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.launch();
        mobile = "1390000" + String.format("%04d", ++users);
        userId = new Gson().fromJson(DartSide.register(d, mobile, "secret123"), JsonObject.class).getAsJsonObject("user").get("id").getAsString();
        if (vip) {
            String token = new Gson().fromJson(DartSide.post(d, "v1/api/tokens", "loginType", "password", "mobile", mobile, "password", "secret123"), JsonObject.class).get("token").getAsString();
            VipHooks.addRedeemCode(d.server, "WELCOME30", 30);
            http("POST", "v1/api/me/redeem_codes", token, "code=WELCOME30");
        }
        return this;
    }

    /** Logs in on the login screen; the main screen opens (its first-run guide closed). */
    VideoScenario logIn() throws Exception {
        DartSide.login(d, mobile, "secret123");
        if (d.top().findViewById(d.id("tv_close")) != null) d.tap("tv_close");
        return this;
    }

    /** A recording as the recorder leaves it: an MP4 file in the record folder, a thumbnail and its Realm row. */
    File recording(String name, int bytes) throws IOException {
        File file = videoFile(name, bytes);
        File thumb = new File(FileUtils.getRecordThumFile(d.app), name + ".jpg");
        try (OutputStream out = new FileOutputStream(thumb)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        SQLUtils.saveVideoData(file.getAbsolutePath(), "m1", thumb.getAbsolutePath(), "whiteboard", "{\"has_header\":true}");
        return file;
    }

    /** An MP4 file in the record folder (no valid MP4 can be had here: the bytes only differ by name, the duration is primed). */
    File videoFile(String name, int bytes) throws IOException {
        File file = new File(FileUtils.getRecordRootFile(d.app), name + ".mp4");
        byte[] data = new byte[bytes];
        byte[] tag = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tag, 0, data, 0, Math.min(tag.length, bytes));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65900");
        return file;
    }

    LocalVideoBean row(File file) {
        List<LocalVideoBean> rows = SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, file.getAbsolutePath());
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A lesson uploaded to the cloud by the user from elsewhere; returns {id, res_no}. */
    JsonObject cloudLesson(String name, byte[] data, String localNo) throws Exception {
        JsonObject create = new JsonObject();
        create.addProperty("name", name);
        create.addProperty("size", data.length);
        create.addProperty("length", 12);
        if (localNo != null) create.addProperty("local_no", localNo);
        String id = api("POST", "appapi/lesson/create", create).get("id").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        JsonObject slot = api("POST", "appapi/lesson/start_upload", body);
        JsonObject up = slot.getAsJsonObject("upload");
        String boundary = "b0undary";
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + up.get("token").getAsString()
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + ".mp4\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(data);
        form.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        send("POST", up.get("url").getAsString(), null, "multipart/form-data; boundary=" + boundary, form.toByteArray());
        body.addProperty("res_no", slot.get("res_no").getAsString());
        api("POST", "appapi/lesson/finish_upload", body);
        return slot;
    }

    /** Shares the lesson as the app does (S/lessons/{id}/shares); returns the share page's URL. */
    String share(String id) throws Exception {
        return new Gson().fromJson(http("POST", "v1/api/me/lessons/" + id + "/shares", "Bearer " + token(), "days=365"), JsonObject.class).get("url").getAsString();
    }

    /** Opens the video of this row in the preview and waits until it plays. */
    PreviewVideoActivity open(String title) {
        search("");
        tapRow(title, null);
        PreviewVideoActivity a = (PreviewVideoActivity) d.current();
        LandLayoutVideo player = a.findViewById(d.id("local_player"));
        d.await(() -> player.getCurrentState() == LandLayoutVideo.CURRENT_STATE_PLAYING, 5000);
        return a;
    }

    /** The text of a view of the current screen (not of a dialog). */
    String text(String idName) {
        return ((TextView) d.current().findViewById(d.id(idName))).getText().toString();
    }

    /** The lesson as the server has it (appapi/lesson/get_play). */
    JsonObject lesson(String id) throws Exception {
        return new Gson().fromJson(http("GET", "appapi/lesson/get_play?id=" + id, token(), null), JsonObject.class);
    }

    JsonObject api(String method, String path, JsonObject json) throws Exception {
        return new Gson().fromJson(send(method, d.server.baseUrl() + "/" + path, "Bearer " + token(), "application/json",
                json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8)), JsonObject.class);
    }

    String token() {
        return ApiTokenUtils.getToken();
    }

    String http(String method, String path, String token, String form) throws IOException {
        return send(method, d.server.baseUrl() + "/" + path, token, "application/x-www-form-urlencoded",
                form == null ? null : form.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP request; HEADERS are name, value pairs. Returns the body (error bodies too). */
    static String send(String method, String url, String auth, String type, byte[] body, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        for (int i = 0; i + 1 < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        in.transferTo(res);
        return res.toString("UTF-8");
    }

    // ---- the video tab ----

    MainVideoFragment videoTab() {
        d.tap("rl_tab_video");
        for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainVideoFragment) return (MainVideoFragment) f;
        }
        throw new IllegalStateException("no video tab\n" + d.screen());
    }

    /** Searches the list for KEY as the IME search key does, and waits for the rows. */
    List<View> search(String key) {
        View root = videoTab().getView();
        EditText et = root.findViewById(d.id("et_key"));
        et.setText(key);
        RecyclerView rv = root.findViewById(d.id("recycler_view"));
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.await(() -> false, 800);
        return rows();
    }

    List<View> rows() {
        return rows(videoTab().getView().findViewById(d.id("recycler_view")));
    }

    /** The rows of a list, laid out tall enough to hold them all. */
    static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The list's items, as the adapter holds them. */
    List<VideoBean> items() {
        RecyclerView rv = videoTab().getView().findViewById(d.id("recycler_view"));
        return ((VideoAdapter) rv.getAdapter()).getData();
    }

    View row(String title) {
        for (View r : rows()) if (title(r).equals(title)) return r;
        throw new IllegalStateException("no row " + title + "\n" + d.screen());
    }

    /** Taps a view of the row with this title (the row itself for null). */
    void tapRow(String title, String idName) {
        View r = row(title);
        (idName == null ? r : r.findViewById(d.id(idName))).performClick();
        d.settle();
    }

    String title(View row) {
        return ((TextView) row.findViewById(d.id("tv_title"))).getText().toString();
    }

    List<String> titles(List<View> rows) {
        List<String> t = new ArrayList<>();
        for (View r : rows) t.add(title(r));
        return t;
    }

}
