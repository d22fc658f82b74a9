// Stand-in for uCrop (com.yalantis.ucrop.UCrop): there is no one here to drag a crop frame, so the
// crop screen is a stand-in activity (UCropActivity) that keeps the whole picture: it copies the
// source to the destination and answers RESULT_OK with the destination, or RESULT_ERROR when the
// source can't be read or the destination can't be written.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra("com.yalantis.ucrop.AspectRatioX", x);
        cropIntent.putExtra("com.yalantis.ucrop.AspectRatioY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra("com.yalantis.ucrop.MaxSizeX", width);
        cropIntent.putExtra("com.yalantis.ucrop.MaxSizeY", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropIntent.putExtra("com.yalantis.ucrop.StatusBarColor", options.statusBarColor);
        cropIntent.putExtra("com.yalantis.ucrop.ToolbarColor", options.toolbarColor);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        private int statusBarColor;
        private int toolbarColor;

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }
    }
}
