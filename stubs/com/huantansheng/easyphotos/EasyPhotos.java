// Stand-in for EasyPhotos (com.huantansheng.easyphotos.EasyPhotos): there is no gallery or camera
// to choose from here. The album is a stand-in activity (ui.EasyPhotosActivity) that answers at
// once with the photos queued by queueSelection, or cancels when none are queued.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public final class EasyPhotos {

    /** Key of the ArrayList&lt;Photo&gt; in the album's result intent. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private static final Queue<List<String>> selections = new ArrayDeque<>();

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    /**
     * Tests and the start command only: the file paths the user picks in the next album that opens
     * (at most the album's count of them are handed back). Each call queues one album visit.
     */
    public static synchronized void queueSelection(String... paths) {
        selections.add(Arrays.asList(paths));
    }

    /** The next queued selection, or null when the user picks nothing. */
    public static synchronized List<String> takeSelection() {
        return selections.poll();
    }
}
