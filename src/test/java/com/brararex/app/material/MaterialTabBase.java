/*
 * Brings the app from its launch to the materials tab with a signed-up user, then gives subclasses
 * ways to reach the tab's views and rows. `setUp` runs the launch steps in a fixed order, and
 * `tearDown` closes the driver after each test. View lookups go through `list()`, which finds the
 * tab's fragment in the current `MainActivity`, so they only work while that screen is on top.
 * Materials are seeded with direct HTTP calls to the backend's own routes, using the token of the
 * logged-in user, and `png` and `pptx` build the bytes to upload.
 */
package com.brararex.app.material;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.bean.MaterialBean;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.mainmateriallist.MainMaterialFragment;
import com.brararex.app.module.mainmateriallist.MaterialAdapter;
import com.brararex.app.module.preview.material.PreviewMaterialActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start to the materials tab (logged in, first-run guide closed); the tab's views and rows. */
public abstract class MaterialTabBase {
    protected AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new driver is made for each test, and the shared `driver` field is what every helper
        // here uses.
        driver = new AppDriver();
        // The camera, audio and storage permissions are granted before `launch`, so the app has
        // them from its first start.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.launch();
        // Order matters: the launch confirmation, then sign-up, then closing the first-run guide
        // leaves the materials tab reachable.
        driver.tap("btn_confirm");
        DartSide.signUp(driver, "13900000001", "secret1");
        driver.tap("tv_close");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    // ---- the materials tab ----

    protected MainMaterialFragment list() {
        // Throws `ClassCastException` if the screen on top is not a `MainActivity`.
        for (Fragment f : ((MainActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMaterialFragment) return (MainMaterialFragment) f;
        }
        // Reached when the main screen holds no materials fragment.
        throw new IllegalStateException("no materials tab");
    }

    /** A view of the materials tab (the videos tab uses the same ids). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T in(String id) {
        // Looks only inside the fragment's view tree; the cast is unchecked, so a wrong `T` fails
        // where the caller assigns the result.
        return (T) list().getView().findViewById(driver.id(id));
    }

    protected void tapIn(String id) {
        in(id).performClick();
        driver.settle();
    }

    protected List<MaterialBean> rows() {
        RecyclerView rv = in("recycler_view");
        // Gives an empty list when the adapter is missing or of another type, so `names` and
        // `contains` checks just see no rows.
        return rv.getAdapter() instanceof MaterialAdapter ? ((MaterialAdapter) rv.getAdapter()).getData() : new ArrayList<>();
    }

    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (MaterialBean b : rows()) names.add(b.getFilename());
        return names;
    }

    /**
     * Starts the layout's refresh from code and settles, so rows seeded on the backend are loaded.
     */
    protected void refresh() {
        ((SmartRefreshLayout) in("smart_layout")).autoRefresh();
        driver.settle();
    }

    /** Scrolls the list to its end and pulls it up, as a finger would. */
    protected void pullUp() {
        RecyclerView rv = in("recycler_view");
        // Jumps to the last adapter position so the pull-up starts at the list's end.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        driver.settle();
        View v = in("smart_layout");
        // The drag starts at the horizontal centre, 10 px above the layout's bottom edge, and ends
        // 10 px from its top.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        AppDriver.stroke(v, x, y, x, y - 100, x, 10);
        driver.settle();
    }

    protected boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    // ---- materials made elsewhere (another device): the backend's own routes ----

    protected static String http(String method, String url, String header, String value, byte[] form) throws Exception {
        // Reads error bodies too, so a failing request returns the backend's error text instead of
        // throwing.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty(header, value);
        if (form != null) {
            c.setDoOutput(true);
            // Authorized calls send form fields, while the upload-token call sends raw bytes.
            c.setRequestProperty("Content-Type", header.equals("Authorization") ? "application/x-www-form-urlencoded" : "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form);
            }
        }
        // Status codes of 400 and above are read from the error stream; either body is decoded as
        // UTF-8.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString("UTF-8");
    }

    /** Uploads a material for the logged-in user; finish=false leaves it sent but not yet finished (not converted). */
    protected String seed(String name, byte[] data, boolean finish) throws Exception {
        String token = ApiTokenUtils.getToken();
        String base = driver.server.baseUrl() + "/v1/api/me/materials";
        // Step one creates the material from the name and byte size; the reply carries its id and
        // an upload slot with its own URL and token.
        JsonObject up = new Gson().fromJson(http("POST", base, "Authorization", token,
                ("name=" + URLEncoder.encode(name, "UTF-8") + "&size=" + data.length).getBytes(StandardCharsets.UTF_8)), JsonObject.class);
        JsonObject slot = up.getAsJsonObject("upload");
        // Step two sends the raw bytes to that slot, authorized by the slot token rather than the
        // user token.
        http("POST", slot.get("url").getAsString(), "X-Upload-Token", slot.get("token").getAsString(), data);
        // Step three marks the upload finished; without it the material stays sent but
        // unconverted.
        if (finish) http("PUT", base + "/" + up.get("id").getAsString() + "/upload/finish", "Authorization", token, null);
        return up.get("id").getAsString();
    }

    protected static byte[] png(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid red `ARGB_8888` bitmap of the given size, encoded as PNG.
        bm.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    protected static byte[] pptx(int slides) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each slide `N` from 1 to `slides` becomes the entry `ppt/slides/slideN.xml`, e.g.
        // `pptx(2)` gives slide1.xml and slide2.xml. The zip is closed by try-with-resources
        // before `toByteArray`, since closing writes the archive's directory.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write(("<p:sld>" + i + "</p:sld>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    protected static File file(File dir, String name, byte[] data) throws Exception {
        // Makes the parent folders first; an existing file of that name is overwritten.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    protected PreviewMaterialActivity openPreview(String name) {
        // Waits up to 5000 ms for the row; `indexOf` below relies on the name being present.
        assertTrue(driver.await(() -> names().contains(name), 5000));
        RecyclerView rv = in("recycler_view");
        int pos = names().indexOf(name);
        // Scrolls first because `findViewHolderForAdapterPosition` only returns holders for rows
        // that are laid out.
        rv.scrollToPosition(pos);
        driver.settle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        driver.settle();
        // The preview counts as open only once its activity is on top and the `pd_loading` view is
        // no longer visible.
        assertTrue(driver.await(() -> driver.current() instanceof PreviewMaterialActivity
                && !visible(driver.view("pd_loading")), 5000));
        return (PreviewMaterialActivity) driver.current();
    }

}
