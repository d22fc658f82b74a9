/*
 * Forwards the runnable to View.postOnAnimation so it runs on the next animation frame.
 */
package com.weldemex.cloud.view.photo;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View panel, Runnable runnable) {
        panel.postOnAnimation(runnable);
    }
}
