/*
 * Exposes the shared RefreshUserInfoLiveData and sets its Boolean. Unless setContent installed
 * another instance, a value set here reaches observers of that shared instance.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.ViewModel;

public class RefreshUserInfoModel extends ViewModel {

    private RefreshUserInfoLiveData content;

    public RefreshUserInfoLiveData getContent() {
        if (content == null){
            content = RefreshUserInfoLiveData.getInstance();
        }
        return content;
    }

    /**
     * getContent falls back to the shared instance only while this field is null.
     */
    public void setContent(RefreshUserInfoLiveData content) {
        this.content = content;
    }

    public void changeContent(boolean value){
        getContent().setValue(value);
    }
}
