/*
 * Single shared LiveData that carries the SaveVideosDataBean of a video save. Its protected
 * overrides let classes in this package publish a value. getInstance creates the instance lazily
 * on its first call and returns that same instance afterwards.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.LiveData;

import com.brararex.app.bean.SaveVideosDataBean;

public class SaveVideoLiveData extends LiveData<SaveVideosDataBean> {

    @Override
    protected void postValue(SaveVideosDataBean value) {
        super.postValue(value);
    }

    @Override
    protected void setValue(SaveVideosDataBean value) {
        super.setValue(value);
    }

    private static SaveVideoLiveData sInstance;

    private SaveVideoLiveData() {

    }


    public static SaveVideoLiveData getInstance(){
        if (sInstance == null){
            sInstance = new SaveVideoLiveData();
        }
        return sInstance;
    }
}
