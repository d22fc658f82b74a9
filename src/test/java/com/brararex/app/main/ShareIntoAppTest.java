/*
 * Sends share intents to MainActivity through driver.start and checks how the app takes each one.
 * A picture is moved to the materials tab behind a confirm dialog and ends up among the user's
 * materials on the backend. An unsupported type is refused with a toast, while a text file is
 * accepted. Without a login, the share opens FlutterMainActivity instead. Shared files are written
 * to the app's cache dir, and storage permissions are granted only before the intents whose file
 * the app reads.
 */
package com.brararex.app.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.brararex.app.R;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A file shared from another app (ACTION_SEND / ACTION_VIEW to MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest extends MainTestBase {

    /**
     * ACTION_VIEW carries the file as data together with its type, using setDataAndType because
     * setData alone would clear the type. Any other action carries the file as EXTRA_STREAM.
     */
    private Intent share(String action, String type, Uri uri) {
        Intent intent = new Intent(action).setClass(driver.app, MainActivity.class).setType(type);
        if (Intent.ACTION_VIEW.equals(action)) intent.setDataAndType(uri, type);
        else intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    private File picture() throws Exception {
        // Writes a 64x48 PNG filled with a single opaque color. Its file name is what the confirm
        // dialog must show.
        File file = new File(driver.app.getCacheDir(), "holiday.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void sharedPictureGoesToTheMaterialsTabAndIsUploaded() throws Exception {
        MainActivity main = loginToMain();
        // Starting from the video tab lets the test show that the share switches to materials
        // (index 1).
        driver.tap("rl_tab_video");
        // The app reads the shared file only once it has storage permissions.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        driver.start(share(Intent.ACTION_SEND, "image/png", Uri.fromFile(picture())));
        assertEquals(1, ((ViewPager2) driver.view("view_pager")).getCurrentItem());
        DialogFragment confirm = dialog(main, "TitleDialogFragment");
        assertEquals("holiday.png", ((TextView) confirm.getDialog().findViewById(driver.id("tv_message"))).getText().toString());
        confirm.getDialog().findViewById(driver.id("btn_confirm")).performClick();
        // the picture is compressed first; then, on mobile data, a one-off permission to upload
        assertTrue(driver.await(() -> dialog(main, "TitleDialogFragment") != null, 5000));
        dialog(main, "TitleDialogFragment").getDialog().findViewById(driver.id("btn_confirm")).performClick();

        // Polls the user's first 15 materials until one mentions "holiday". Checked exceptions
        // from api are rethrown unchecked because the lambda can't throw them.
        assertTrue(driver.await(() -> {
            try {
                return api("GET", "v1/api/me/materials?offset=0&limit=15", null).contains("holiday");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
    }

    /** A type the upload doesn't take is refused; a text file, which the manifest offers the app for, is taken. */
    @Test
    public void sharedFileIsTakenOnlyWhenTheUploadTakesItsType() throws Exception {
        MainActivity main = loginToMain();
        driver.tap("rl_tab_video");
        // The zip file is never created. The type alone gets the share refused, with a toast, and
        // the tab stays on video (0).
        driver.start(share(Intent.ACTION_VIEW, "application/zip", Uri.fromFile(new File(driver.app.getCacheDir(), "notes.zip"))));
        assertEquals(driver.app.getString(R.string.no_support_current_file_or_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager2) driver.view("view_pager")).getCurrentItem());

        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File notes = new File(driver.app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "Lesson notes".getBytes(StandardCharsets.UTF_8));
        Intent text = share(Intent.ACTION_SEND, "text/plain", Uri.fromFile(notes));
        // Resolving a copy without its component shows that the manifest's filters offer
        // MainActivity for text/plain sends.
        assertEquals(MainActivity.class.getName(), driver.app.getPackageManager()
                .resolveActivity(new Intent(text).setComponent(null), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        driver.start(text);
        assertEquals(1, ((ViewPager2) driver.view("view_pager")).getCurrentItem());
        // The accepted file switches to materials and opens the confirm dialog with its name.
        assertEquals("notes.txt", ((TextView) dialog(main, "TitleDialogFragment").getDialog().findViewById(driver.id("tv_message"))).getText().toString());
    }

    @Test
    public void sharedFileWithoutLoginOpensTheLoginScreen() throws Exception {
        // No login has happened, so the share lands on the login screen. driver.screen() supplies
        // the failure message.
        driver.start(share(Intent.ACTION_SEND, "application/pdf", Uri.fromFile(new File(driver.app.getCacheDir(), "a.pdf"))));
        assertTrue(driver.screen(), driver.current() instanceof FlutterMainActivity);
    }
}
