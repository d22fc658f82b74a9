/*
 * Sets the Boolean in the shared SwitchBindSchoolLiveData, so observers of that shared instance
 * see the change.
 */
package com.brararex.app.viewmodel;

import androidx.lifecycle.ViewModel;

public class SwitchBindSchoolModel extends ViewModel {

    private SwitchBindSchoolLiveData content;

    public SwitchBindSchoolLiveData getContent() {
        if (content == null){
            content = SwitchBindSchoolLiveData.getInstance();
        }
        return content;
    }

    public void changeContent(boolean value){
        getContent().setValue(value);
    }
}
