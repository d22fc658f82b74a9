/*
 * Drives the main screen after loginToMain: tab taps and an EventBus request move the ViewPager2
 * and the tab selection, the add button opens its dialog, and Back moves the task to the back
 * without finishing the activity. The update tests publish a release on the port-80 host before
 * logging in, so the check made by the main screen sees it. One test follows a forced update
 * through download to the install intent; the other checks that a release that isn't newer shows
 * no dialog.
 */
package com.brararex.app.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brararex.app.R;

import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.MessageEvent;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (tabs, first-run guide, Back) and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainTestBase {

    @Test
    public void mainScreenSwitchesTabsShowsGuideOnceAndBackMovesTaskBack() throws Exception {
        {
            // loginToMain has already closed the guide, so this flag, which reads as true when
            // absent, must have been stored as false.
            MainActivity main = loginToMain();
            assertFalse(MMKV.defaultMMKV().decodeBool("guide_main", true));
            ViewPager2 pager = driver.view("view_pager");
            // starts on the materials tab, the only one with the add button
            assertEquals(1, pager.getCurrentItem());
            assertEquals(View.VISIBLE, driver.view("fab_add").getVisibility());
            assertTrue(driver.view("rl_tab_material").isSelected());

            // Page indexes follow the tabs: video 0, materials 1, data 2, mine 3.
            driver.tap("rl_tab_video");
            assertEquals(0, pager.getCurrentItem());
            assertEquals(View.GONE, driver.view("fab_add").getVisibility());
            assertTrue(driver.view("rl_tab_video").isSelected());
            assertFalse(driver.view("rl_tab_material").isSelected());

            driver.tap("rl_tab_data");
            assertEquals(2, pager.getCurrentItem());
            assertTrue(driver.view("rl_tab_data").isSelected());

            // another screen asks for a tab through EventBus (type 1, a MainTabEnum)
            EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_MINE, 1));
            // Delivery of the event and the page change complete only once the main looper is
            // settled.
            driver.settle();
            assertEquals(3, pager.getCurrentItem());
            assertTrue(driver.view("rl_tab_mine").isSelected());

            driver.tap("rl_tab_material");
            driver.tap("fab_add");
            assertNotNull("add-file dialog", dialog(main, "AddFileDialogFragment"));
            // The value is unused; the lookup itself checks that the document-upload option is on
            // screen in the dialog.
            driver.view("ll_upload_doc");

            // Only ACTION_DOWN is sent. The activity reacts to it by moving the task back instead
            // of finishing.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(shadowOf(main).isTaskMovedToBack());
            assertFalse(main.isFinishing());
        }
        // the guide shows only on the first run: a later main screen goes without it
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second activity reads the same stored state, so the guide flag cleared by the first
        // run keeps the guide away.
        driver.settle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    @Test
    public void newerReleaseOffersForcedUpdateThenDownloadsAndInstallsTheApk() throws Exception {
        // onPort80 waits up to 90000 ms for the update host's port. The assertion message is shown
        // when the port stays taken.
        assertTrue("the update host (port 80) stays taken by another run", driver.onPort80(90000));
        byte[] apk = new byte[200_000];
        // A fixed seed gives the same 200000 bytes on every run, and the byte comparison below
        // checks that the whole download arrived.
        new Random(17).nextBytes(apk);
        // Version code 17 is above the app's own 16, so this release counts as newer and triggers
        // the dialog.
        driver.server.publishRelease("*", 17, "1.3.4", "Faster uploads", apk);
        MainActivity main = loginToMain();
        assertTrue(driver.await(() -> dialog(main, "UpdateDialogFragment") != null, 5000));
        View box = dialog(main, "UpdateDialogFragment").getDialog().getWindow().getDecorView();
        // The message is "v" plus the version name, a newline, then the release notes.
        assertEquals("v1.3.4\nFaster uploads", ((TextView) box.findViewById(driver.id("tv_message"))).getText().toString());
        // a forced upgrade: no way to decline
        assertEquals(View.GONE, box.findViewById(driver.id("btn_cancel")).getVisibility());

        box.findViewById(driver.id("btn_confirm")).performClick();
        // The download runs in the background, so this waits up to 15 s for the install intent to
        // be started.
        assertTrue(driver.await(() -> installIntent() != null, 15000));
        Intent install = installIntent();
        // The apk is handed over as a content URI from the app's file provider, with read
        // permission granted so the installer can open it.
        assertEquals("com.brararex.app.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The download is saved in the external cache dir, named app name + version name + ".apk".
        File file = new File(main.getExternalCacheDir(), main.getString(R.string.app_name) + "1.3.4.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        driver.settle();
        // Once the file is on disk, the confirm button turns into the go-install label.
        assertEquals(main.getString(R.string.go_install), ((TextView) box.findViewById(driver.id("btn_confirm"))).getText().toString());
        // offline, the downloaded apk still installs
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Clearing earlier intents makes the next check see only what this second click starts.
        driver.startedIntents.clear();
        box.findViewById(driver.id("btn_confirm")).performClick();
        driver.settle();
        assertNotNull(installIntent());
    }

    @Test
    public void noUpdateDialogWhenTheReleaseIsNotNewer() throws Exception {
        assertTrue("the update host (port 80) stays taken by another run", driver.onPort80(90000));
        // the published release is 16, the app's own version code
        MainActivity main = loginToMain();
        // await returns false when 2500 ms pass without the dialog showing.
        assertFalse(driver.await(() -> dialog(main, "UpdateDialogFragment") != null, 2500));
    }

    /**
     * Returns the first started intent that views an apk (ACTION_VIEW with the package-archive
     * MIME type), or null.
     */
    private Intent installIntent() {
        for (Intent i : driver.startedIntents) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) return i;
        }
        return null;
    }
}
