/*
 * Robolectric tests that create a cloud lesson through VideoScenario, let Browsers.viewers add
 * watchers and likers on its share link, then open the lesson's preview and read the rows of the
 * watch or like tab. For a non-VIP user the list is cut to three named rows plus a fourth, blank
 * entry covered by the see-more bar, whose button leads to the VIP offer. A VIP user gets pages of
 * 15, and a pull loads the rest.
 */
package com.brararex.app.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.R;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.Browsers;
import com.brararex.app.module.preview.video.PreviewVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Who watched and who liked a video. */
@RunWith(RobolectricTestRunner.class)
public class WatchLikeTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own scenario and
     * driver, which close() shuts.
     */
    private final VideoScenario s = new VideoScenario();

    @After
    public void close() {
        s.d.close();
    }

    /** Opens the tab and returns its list. */
    private RecyclerView tab(PreviewVideoActivity a, String tab) {
        s.d.tap(tab);
        // The condition never holds, so this just lets the app run for the full 500 ms, giving the
        // tab's fragment time to resume and fill its list.
        s.d.await(() -> false, 500);
        RecyclerView rv = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // If several resumed fragments hold a recycler_view, the last one wins; with none,
            // null is returned.
            if (f.isResumed() && f.getView() != null && f.getView().findViewById(R.id.recycler_view) != null) rv = f.getView().findViewById(R.id.recycler_view);
        }
        return rv;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The blank entry's row shows only the see-more bar: it lies over the row's other views, over its whole size. */
    private static void seeMoreCoversRow(View row) {
        View bar = row.findViewById(R.id.rl_see_more);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Being the row's last child means the bar is drawn above every sibling.
        assertEquals(bar, ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1));
        assertEquals(row.getHeight(), bar.getHeight());
        assertNotNull(bar.getBackground());
    }

    /** A non-VIP user sees three watchers and "see more", which offers VIP. */
    @Test
    public void watchersNonVip() throws Exception {
        s.start();
        String id = s.cloudLesson("Watched", new byte[10], null).get("id").getAsString();
        Browsers.viewers(s.d, s.share(id), 5, 0, 0);
        List<View> rows = VideoScenario.rows(tab(s.open("Watched"), "tab_watch"));
        // Five watchers give four rows: three named ones and the blank see-more entry.
        assertEquals(4, rows.size());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.rl_see_more).getVisibility());
        seeMoreCoversRow(rows.get(3));
        rows.get(3).findViewById(R.id.tv_see_more).performClick();
        s.d.settle();
        // The click opens the VIP offer, whose title is the buy_tip string.
        assertEquals(s.d.app.getString(R.string.buy_tip), ((TextView) s.d.view("tv_title")).getText().toString());
    }

    /** Likes are trimmed the same way for a non-VIP user. */
    @Test
    public void likersNonVip() throws Exception {
        s.start();
        String id = s.cloudLesson("Liked", new byte[10], null).get("id").getAsString();
        Browsers.viewers(s.d, s.share(id), 0, 4, 0);
        List<View> rows = VideoScenario.rows(tab(s.open("Liked"), "tab_like"));
        assertEquals(4, rows.size());
        seeMoreCoversRow(rows.get(3));
    }

    /** A VIP user sees every watcher, 15 a page, and loads the next page. */
    @Test
    public void watchersVipPaging() throws Exception {
        s.start(true);
        String id = s.cloudLesson("Popular", new byte[10], null).get("id").getAsString();
        Browsers.viewers(s.d, s.share(id), 16, 1, 0);
        RecyclerView list = tab(s.open("Popular"), "tab_watch");
        List<View> rows = VideoScenario.rows(list);
        // Sixteen watchers fill one page of 15; the pull below brings in the sixteenth.
        assertEquals(15, rows.size());
        for (View r : rows) assertEquals(View.GONE, r.findViewById(R.id.rl_see_more).getVisibility());
        assertFalse(name(rows.get(0)).isEmpty());
        AppDriver.pull((View) list.getParent(), false);
        s.d.await(() -> false, 500);
        assertEquals(16, VideoScenario.rows(list).size());
    }
}
