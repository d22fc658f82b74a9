/*
 * Launches the EasyPhotos album picker and the UCrop cropper from an Activity, and results return
 * to that Activity's onActivityResult under the request code used. The single-pick and multi-pick
 * shortcuts both call the three-argument pickPhoto, which shows images only, with the puzzle and
 * clean menus turned off. cropPhoto is a separate step: it takes a picked image Uri and writes a
 * square crop to a timestamped JPEG in the image cache directory.
 */
package com.brararex.app.utils.photo;

import android.app.Activity;
import android.net.Uri;

import com.huantansheng.easyphotos.EasyPhotos;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoUtil {

    /**
     * Uses REQUEST_CODE_PHOTO, so the result can be matched in onActivityResult.
     */
    public static void pickPhoto(Activity context) {
        pickPhoto(context, REQUEST_CODE_PHOTO, 1);
    }

    public static void pickPhotos(Activity context, int count) {
        // Uses REQUEST_CODE_MULTIMAP, keeping multi-picks apart from single picks.
        pickPhoto(context, REQUEST_CODE_MULTIMAP, count);
    }

    public static final int REQUEST_CODE_PHOTO = 222;
    public static final int REQUEST_CODE_MULTIMAP = 223;

    /**
     * maxCount sets how many images may be selected, so passing 1 gives a single pick.
     */
    public static void pickPhoto(Activity context, int requestCode, int maxCount) {
        EasyPhotos.createAlbum(context, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.brararex.app.fileprovider")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .setCount(maxCount)
                .setVideo(false)
                .start(requestCode);
    }

    public static void cropPhoto(Activity context, Uri imageUri) {
        // The name is the current time down to the second, so two crops started in the same second
        // use the same file name.
        String fileName = DateTimeUtils.getFormatToday("yyyy_MM_dd_HH_mm_ss");
        File file = new File(FileUtils.getCacheImageFile(), fileName + ".jpg");
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(0xFF282828);
        options.setToolbarColor(0xFF282828);
        // A 1:1 ratio with a 1080 cap gives an output of at most 1080x1080 pixels.
        UCrop.of(imageUri, Uri.fromFile(file))
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1080, 1080)
                .withOptions(options)
                .start(context);
    }
}
