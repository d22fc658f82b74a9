// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui.EasyPhotosActivity): shows
// nothing; it finishes at once with the selection queued by EasyPhotos.queueSelection (RESULT_OK,
// the photos under "keyOfEasyPhotosResult", at most the album's count), or RESULT_CANCELED when
// nothing is queued, as when the user backs out of the album.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> selection = EasyPhotos.takeSelection();
        if (selection == null || selection.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
            ArrayList<Photo> photos = new ArrayList<>();
            for (String path : selection.subList(0, Math.min(count, selection.size()))) {
                photos.add(new Photo(path));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        }
        finish();
    }
}
