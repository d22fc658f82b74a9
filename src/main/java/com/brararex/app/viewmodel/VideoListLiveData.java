/*
 * Holds the latest video-list event map in a single LiveData shared across the process. The
 * overrides re-declare the protected setters so classes in this package can call them. getInstance
 * creates the instance on its first call.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.Map;

public class VideoListLiveData extends LiveData<Map<String,String>> {

    @Override
    protected void postValue(Map<String, String> value) {
        super.postValue(value);
    }

    @Override
    protected void setValue(Map<String, String> value) {
        super.setValue(value);
    }

    private static VideoListLiveData sInstance;

    private VideoListLiveData() {

    }


    public static VideoListLiveData getInstance(){
        if (sInstance == null){
            sInstance = new VideoListLiveData();
        }
        return sInstance;
    }
}
