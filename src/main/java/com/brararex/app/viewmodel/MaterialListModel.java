/*
 * Publishes delete and refresh events for the material list through the shared
 * MaterialListLiveData. Each map is tagged with a "type" entry so observers can tell the two
 * events apart.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public class MaterialListModel extends ViewModel {

    private MaterialListLiveData content;

    public MaterialListLiveData getContent() {
        if (content == null) {
            content = MaterialListLiveData.getInstance();
        }
        return content;
    }

    /**
     * Writes the tag into the caller's own map. setValue must run on the main thread.
     */
    public void delete(Map<String, String> map) {
        map.put("type", "delete");
        getContent().setValue(map);
    }

    public void refresh(Map<String, String> map) {
        map.put("type", "refresh");
        getContent().setValue(map);
    }

    /**
     * After null is set, observers that attach later receive null instead of the last event.
     */
    public void clearData() {
        getContent().setValue(null);
    }
}
