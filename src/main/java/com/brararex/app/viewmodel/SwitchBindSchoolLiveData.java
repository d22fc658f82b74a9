/*
 * Single shared LiveData carrying a Boolean event for switching the bound school. Its protected
 * overrides let classes in this package set it. getInstance creates the instance on its first
 * call.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.LiveData;

public class SwitchBindSchoolLiveData extends LiveData<Boolean> {

    @Override
    protected void postValue(Boolean value) {
        super.postValue(value);
    }

    @Override
    protected void setValue(Boolean value) {
        super.setValue(value);
    }

    private static SwitchBindSchoolLiveData sInstance;

    private SwitchBindSchoolLiveData() {

    }


    public static SwitchBindSchoolLiveData getInstance(){
        if (sInstance == null){
            sInstance = new SwitchBindSchoolLiveData();
        }
        return sInstance;
    }
}
