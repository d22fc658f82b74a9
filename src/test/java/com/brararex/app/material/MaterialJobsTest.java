/*
 * Drives the app from its start through the materials tab: browsing with paging, type filters and
 * search; image and document uploads, including uploads the server holds and one that ends after a
 * restart; the size limits for documents; the preview of a PPT through the cloud player and its
 * page script; an unconverted material; and rename and delete. Each test seeds materials,
 * refreshes the list and then waits with driver.await, because the list, the uploads and the
 * player all update asynchronously.
 */
package com.brararex.app.material;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.launcher.AppDriver;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.preview.material.PreviewMaterialActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadTask;
import com.tencent.mmkv.MMKV;
import com.weldemex.cloud.js.JsBridge;
import com.zenbetro.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The materials tab, material upload and the material preview, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialJobsTest extends MaterialTabBase {

    // ---- browsing ----

    @Test
    public void browseFilterSearchAndPage() throws Exception {
        // Seventeen materials in all: sixteen PDFs and then one PNG, seeded last, which the first
        // page of 15 rows shows first.
        for (int i = 0; i < 16; i++) seed("notes" + i + ".pdf", ("%PDF " + i).getBytes(StandardCharsets.UTF_8), true);
        seed("photo.png", png(40, 30), true);
        refresh();
        assertTrue(driver.await(() -> rows().size() == 15, 5000));
        assertEquals("photo.png", names().get(0));
        // Not a VIP, and the list is not empty: the VIP tip shows.
        assertTrue(visible(in("view_tips")));

        // Pulling up loads the next page: 15 + 2 = 17 rows, with notes0.pdf, the first one seeded,
        // last at index 16.
        pullUp();
        assertTrue(driver.await(() -> rows().size() == 17, 5000));
        assertEquals("notes0.pdf", names().get(16));

        // The image filter leaves only the PNG; the document filter then shows a first page of 15
        // of the sixteen PDFs, without the PNG.
        tapIn("rb_img");
        assertTrue(driver.await(() -> names().equals(List.of("photo.png")), 5000));
        tapIn("rb_doc");
        assertTrue(driver.await(() -> rows().size() == 15 && !names().contains("photo.png"), 5000));
        // Back to all kinds, so that the search below runs over every material.
        tapIn("rb_all");

        tapIn("iv_search");
        assertTrue(visible(in("ll_search")));
        EditText key = in("et_key");
        key.setText("notes1");
        // The search is sent by the keyboard's search action, as the IME would send it.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // notes1 and notes10 .. notes15
        assertTrue(driver.await(() -> rows().size() == 7, 5000));
        // Clearing the search hides its bar and brings back the unfiltered first page of 15.
        tapIn("tv_search_clear");
        assertFalse(visible(in("ll_search")));
        assertTrue(driver.await(() -> rows().size() == 15, 5000));

        // Closing the tip stores false under tips_vip_deadline; decodeBool defaults to true here,
        // so false proves the value was written.
        tapIn("view_tips_close");
        assertFalse(visible(in("view_tips")));
        assertFalse(MMKV.defaultMMKV().decodeBool("tips_vip_deadline", true));
    }

    // ---- upload ----

    /** Uploads a picture of W x H from the album while the server holds uploads, until its row runs on top. */
    private void startHeldImageUpload(int w, int h) throws Exception {
        // The album's answer is queued before the taps, so the selection returns this PNG.
        EasyPhotos.queueSelection(file(driver.app.getFilesDir(), "camera.png", png(w, h)).getAbsolutePath());
        // While uploads are held the task stays running, so its row keeps its upload state.
        driver.server.holdUploads(true);
        driver.tap("fab_add");
        driver.tap("ll_upload_img");
        // On mobile data the app asks once before uploading.
        assertTrue(driver.await(() -> driver.top() != driver.current().getWindow().getDecorView(), 5000));
        driver.tap("btn_confirm");
        // The upload is running (the server holds the answer): its row is on top with its progress.
        assertTrue(driver.await(() -> !rows().isEmpty() && rows().get(0).getUploadBean() != null, 5000));
    }

    @Test
    public void uploadImage_runningUploadOnTopThenReplaced() throws Exception {
        // 2000 px wide, so that the compression to at most 1280 px can be seen in the stored
        // image.
        startHeldImageUpload(2000, 1500);
        // After a refresh from the server, the running upload must still be the top row.
        refresh();
        assertTrue(driver.await(() -> !rows().isEmpty() && rows().get(0).getUploadBean() != null, 5000));
        RecyclerView rv = in("recycler_view");
        // The row's view holder may not be bound yet right after the data changes, hence the wait.
        assertTrue(driver.await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && visible(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(driver.id("rl_progress"))), 3000));
        String uploading = rows().get(0).getId();

        // Releasing the server lets the upload finish: the same row, by id, stays as the only one,
        // now without its upload bean and marked successful.
        driver.server.holdUploads(false);
        assertTrue(driver.await(() -> rows().size() == 1 && rows().get(0).getUploadBean() == null
                && rows().get(0).success(), 5000));
        assertEquals(uploading, rows().get(0).getId());
        assertTrue(names().get(0).endsWith(".png"));
        // The stored image is the compressed one: at most 1280 px wide.
        PreviewMaterialActivity preview = openPreview(names().get(0));
        ImageView image = driver.view("photo_view");
        assertTrue(driver.await(() -> image.getDrawable() != null, 5000));
        assertTrue(image.getDrawable().getIntrinsicWidth() <= 1280);
        assertNotNull(preview);
    }

    @Test
    public void uploadEndingAfterARestartReachesNoClosedScreen() throws Exception {
        // A small picture, 200 x 150, keeps the held upload short once it is released.
        startHeldImageUpload(200, 150);
        // The running tasks are taken before the restart, so their progress can still be polled
        // after the screens that started them are gone.
        List<UploadTask<?>> tasks = OkUpload.restore(UploadManager.getInstance().getUploading());
        driver.restart();
        driver.server.holdUploads(false);
        assertTrue(driver.await(() -> tasks.get(0).progress.status == Progress.FINISH, 5000));
        // The wait lets the finish callbacks run and settle drains them; the test holds if they
        // reached no closed screen and MainActivity is current.
        AppDriver.sleep(1000);
        driver.settle();
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void uploadDocumentThroughFilePicker() throws Exception {
        File docs = Environment.getExternalStorageDirectory();
        // Written to external storage so that the file picker lists it.
        file(docs, "lesson-plan.pdf", "%PDF-1.4 /Type /Page".getBytes(StandardCharsets.UTF_8));
        // Not held: the row comes from the task's first progress, before the upload is sent.
        driver.tap("fab_add");
        driver.tap("ll_upload_doc");
        assertTrue(driver.current() instanceof FilePickerActivity);
        ListView files = driver.view("lv_files");
        assertTrue(driver.await(() -> files.getCount() > 0, 5000));
        int pos = -1;
        // The picker's items are file names, so the row's position is found by comparing them.
        for (int i = 0; i < files.getCount(); i++) if ("lesson-plan.pdf".equals(files.getItemAtPosition(i))) pos = i;
        files.performItemClick(files.getChildAt(pos), pos, pos);
        driver.tap("tv_confirm");
        // Confirming in the picker returns to MainActivity, where the mobile-data prompt is
        // answered.
        assertTrue(driver.current() instanceof MainActivity);
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> rows().size() == 1 && rows().get(0).getUploadBean() == null && rows().get(0).success(), 5000));
        assertEquals("lesson-plan.pdf", names().get(0));
    }

    /** MainPresenter.checkFileSize: PPT (by extension) up to 50 MB, any other document up to 10 MB. */
    @Test
    public void checkFileSize_limits() throws Exception {
        File dir = driver.app.getExternalFilesDir(null);
        MainActivity main = (MainActivity) driver.current();
        com.brararex.app.module.MainPresenter presenter = new com.brararex.app.module.MainPresenter(main);
        // For example "50" gives 50 * 1024 * 1024 = 52428800 bytes and passes for big.ppt, while
        // "50+" gives 52428801 and is refused for huge.pptx; huge.Ppt with its capitalised
        // extension gets the document limit, so 10 MB + 1 byte is refused.
        String[][] cases = {
                // name, size in MB (+1 byte), expected toast or null when it goes on to the upload
                {"big.ppt", "50", null}, {"huge.pptx", "50+", "PPT最大支持50MB"},
                {"big.doc", "10", null}, {"huge.pdf", "10+", "文档最大支持10MB"}, {"huge.Ppt", "10+", "文档最大支持10MB"}};
        for (String[] c : cases) {
            File f = new File(dir, c[0]);
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // setLength gives the file its exact size without writing any content.
                raf.setLength(Integer.parseInt(c[1].replace("+", "")) * 1024L * 1024L + (c[1].endsWith("+") ? 1 : 0));
            }
            // Reset for each case, so the latest toast and the toast count belong to this file
            // alone.
            ShadowToast.reset();
            presenter.checkFileSize(f.getAbsolutePath());
            driver.settle();
            if (c[2] != null) {
                assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            } else {
                // Passed: the app asks whether to upload on mobile data.
                assertEquals(c[0], 0, ShadowToast.shownToastCount());
                assertTrue(c[0], driver.top() != main.getWindow().getDecorView());
                // Cancelling the prompt leaves the screen clear for the next case.
                driver.tap("btn_cancel");
            }
        }
    }

    // ---- preview ----

    @Test
    public void previewPptThroughTheCloudPlayer() throws Exception {
        // A PPTX of three slides; the viewer page below must report total=3.
        seed("slides.pptx", pptx(3), true);
        refresh();
        openPreview("slides.pptx");
        assertFalse(visible(driver.view("tv_cloud_transcoding")));
        assertTrue(visible(driver.view("ll_ppt")));
        // ResourcePlayer asked the cloud-play host for the resource and opened its document viewer.
        View player = driver.view("resource_player");
        // The player adds its web view asynchronously, once the cloud-play host has answered.
        assertTrue(driver.await(() -> ((android.view.ViewGroup) player).getChildCount() > 0, 5000));
        android.webkit.WebView doc = (android.webkit.WebView) ((android.view.ViewGroup) player).getChildAt(0);
        ShadowWebView web = shadowOf(doc);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.contains("/cloud/viewer/") && url.contains("sdkType=android"));
        // The viewer page counts the slides of the stored file.
        String page = http("GET", url, "Accept", "text/html", null);
        assertTrue(page.contains("total=3"));

        // The right arrow reaches the page only as JavaScript evaluated in the web view.
        driver.tap("iv_page_right");
        assertTrue(web.getLastEvaluatedJavascript().contains("nextPage"));
        // What the page script answers through the bridge.
        JsBridge.getInstance().postMessage("{\"action\":\"pagechanged\",\"data\":{\"page\":2,\"total\":3}}");
        assertTrue(driver.await(() -> ((TextView) driver.view("tv_page_num")).getText().toString().startsWith("2/3"), 3000));
        driver.tap("iv_page_left");
        assertTrue(web.getLastEvaluatedJavascript().contains("prevPage"));

        // Full screen: the bar on top, no navigation, landscape for PPT; back leaves full screen.
        driver.tap("iv_doc_full");
        // The activity is kept to check its orientation again after back.
        Activity a = driver.current();
        assertTrue(visible(driver.view("rl_bar_top")));
        assertFalse(visible(driver.view("view_nav")));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Back only leaves full screen: the preview stays, with its navigation shown and portrait
        // orientation again.
        driver.back();
        assertTrue(driver.current() instanceof PreviewMaterialActivity);
        assertTrue(visible(driver.view("view_nav")));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    /** A material that is sent but not finished (not converted): the notice shows and recording is refused. */
    @Test
    public void unconvertedMaterial_noticeAndRecordingRefused() throws Exception {
        // Seeded as not converted, so both the list and the preview show the transcoding notice.
        seed("draft.docx", "draft".getBytes(StandardCharsets.UTF_8), false);
        refresh();
        assertTrue(driver.await(() -> names().contains("draft.docx"), 5000));
        RecyclerView rv = in("recycler_view");
        // Settling first, so that the first row's view holder is bound before it is read.
        driver.settle();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(visible(row.findViewById(driver.id("tv_cloud_transcoding"))));
        assertFalse(visible(row.findViewById(driver.id("iv_record"))));

        openPreview("draft.docx");
        assertTrue(visible(driver.view("tv_cloud_transcoding")));
        ShadowToast.reset();
        driver.tap("iv_material_record");
        // Recording is refused with the cloud_transcoding text, and the preview stays open.
        assertEquals(driver.app.getString(com.brararex.app.R.string.cloud_transcoding), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof PreviewMaterialActivity);
    }

    // ---- rename and delete ----

    @Test
    public void renameUpdatesTheList() throws Exception {
        seed("photo.png", png(40, 30), true);
        refresh();
        openPreview("photo.png");
        // The rename dialog starts with the name without its extension: photo for photo.png.
        driver.tap("tv_material_rename");
        EditText name = driver.view("et_content");
        assertEquals("photo", name.getText().toString());
        name.setText("blackboard");
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> "blackboard".equals(((TextView) driver.view("tv_name")).getText().toString()), 5000));
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals(List.of("blackboard"), names());
    }

    @Test
    public void deleteRemovesTheRow() throws Exception {
        seed("keep.pdf", "%PDF".getBytes(StandardCharsets.UTF_8), true);
        seed("old.pdf", "%PDF".getBytes(StandardCharsets.UTF_8), true);
        refresh();
        openPreview("old.pdf");
        // Confirming the delete closes the preview and returns to MainActivity with only keep.pdf
        // listed.
        driver.tap("tv_material_delete");
        driver.tap("btn_confirm");
        assertTrue(driver.await(() -> driver.current() instanceof MainActivity, 5000));
        assertEquals(List.of("keep.pdf"), names());
        // The server no longer has it either.
        refresh();
        assertTrue(driver.await(() -> names().equals(List.of("keep.pdf")), 5000));
    }
}
