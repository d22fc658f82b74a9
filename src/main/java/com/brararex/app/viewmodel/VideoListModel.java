/*
 * Publishes video delete and refresh events through the shared VideoListLiveData. A "type" entry
 * written into the caller's map tells observers which event it is.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public class VideoListModel extends ViewModel {

    private VideoListLiveData content;

    public VideoListLiveData getContent() {
        if (content == null){
            content = VideoListLiveData.getInstance();
        }
        return content;
    }

    public void deleteVideo(Map<String, String> map) {
        map.put("type", "delete");
        getContent().setValue(map);
    }

    public void refreshVideo(Map<String, String> map) {
        map.put("type", "refresh");
        getContent().setValue(map);
    }
}
