/*
 * Publishes beans of saved videos through the shared SaveVideoLiveData, so observers of the shared
 * instance see them.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.brararex.app.bean.SaveVideosDataBean;

public class SaveVideoModel extends ViewModel {

    private SaveVideoLiveData content;

    public SaveVideoLiveData getContent() {
        if (content == null) {
            content = SaveVideoLiveData.getInstance();
        }
        return content;
    }

    public void saveVideo(SaveVideosDataBean bean) {
        getContent().setValue(bean);
    }

    /**
     * After null is set, observers that attach later receive null instead of the last bean.
     */
    public void clearData() {
        getContent().setValue(null);
    }
}
