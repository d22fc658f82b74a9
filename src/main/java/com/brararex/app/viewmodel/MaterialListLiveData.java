/*
 * Holds the latest material-list event map in a single LiveData shared across the whole process.
 * The overrides re-declare postValue and setValue, and because they are protected, classes in this
 * package can call them. getInstance creates the instance on its first call.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.Map;

public class MaterialListLiveData extends LiveData<Map<String,String>> {

    @Override
    protected void postValue(Map<String, String> value) {
        super.postValue(value);
    }

    @Override
    protected void setValue(Map<String, String> value) {
        super.setValue(value);
    }

    private static MaterialListLiveData sInstance;

    private MaterialListLiveData() {

    }


    public static MaterialListLiveData getInstance(){
        if (sInstance == null){
            sInstance = new MaterialListLiveData();
        }
        return sInstance;
    }
}
