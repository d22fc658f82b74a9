/*
 * Checks that recording can be started on an uploaded material, both from its preview screen and
 * from its row in the materials list. It also checks that a touch on the Record tab reaches that
 * tab while the add button is shown. Each test seeds materials through the backend, so the list
 * must be refreshed before the app shows them. The recording screen is then checked by its class
 * name and by the `RecordInitParam` it was started with.
 */
package com.brararex.app.material;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.utils.ApiTokenUtils;
import com.weldemex.recordvideo.bean.RecordInitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recording on a material, from its preview and from its row in the materials tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialRecordTest extends MaterialTabBase {

    // ---- recording ----

    @Test
    public void recordOnAMaterial() throws Exception {
        // The material is uploaded and finished on the backend, not through the app, so the list
        // only shows it after `refresh`.
        String id = seed("slides.pptx", pptx(2), true);
        refresh();
        openPreview("slides.pptx");
        driver.tap("iv_material_record");
        Activity rec = driver.current();
        assertEquals("RecordPPTActivity", rec.getClass().getSimpleName());
        // The recording screen gets its setup as a serialized `RecordInitParam` under this extra
        // key, carrying the material id and the logged-in user's id.
        RecordInitParam p = (RecordInitParam) rec.getIntent().getSerializableExtra("record_video_parms");
        assertEquals(id, p.getMaterialId());
        assertEquals(ApiTokenUtils.getUserInfo().getId(), p.getUserId());
    }

    @Test
    public void recordFromTheListRow() throws Exception {
        String id = seed("photo.png", png(40, 30), true);
        refresh();
        // Waits up to 5000 ms for the refreshed list to hold the seeded file before touching its
        // row.
        assertTrue(driver.await(() -> names().contains("photo.png"), 5000));
        RecyclerView rv = in("recycler_view");
        // The row at adapter position 0 is used; the material-id assertion below ties it to the
        // seeded picture.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(driver.id("iv_record")).performClick();
        driver.settle();
        Activity rec = driver.current();
        assertEquals("RecordImgActivity", rec.getClass().getSimpleName());
        assertEquals(id, ((RecordInitParam) rec.getIntent().getSerializableExtra("record_video_parms")).getMaterialId());
    }

    /** On the materials tab, a finger on the Record tab opens the recording modes (the add button covers no tab). */
    @Test
    public void recordTabOnTheMaterialsTabOpensTheModes() {
        driver.tap("rl_tab_material");
        assertTrue(visible(driver.view("fab_add")));
        View tab = driver.view("rl_tab_recording");
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        // The touch point is the tab's centre in window coordinates, e.g. a 200x120 tab at (0,
        // 1800) gives (100, 1860).
        float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = driver.current().getWindow().getDecorView();
        // Down and up go through the decor view, not `performClick`, so the touch reaches
        // whichever view is topmost at that point; the up shares the down's start time and comes
        // 50 ms later.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle();
        assertTrue(driver.screen(), visible(driver.view("ll_mode_whiteboard")));
    }
}
