/*
 * Pairs the unbind screen with its presenter: the presenter takes a user id, and the view receives
 * success or an error message.
 */
package com.brararex.app.module.schoolbind;

public class UnBindContract {
    public interface IBaseView extends com.brararex.app.http.base.IBaseView {

        void unBindSchool();

        void unBindSchoolError(String msg);
    }

    public interface IBasePresenter extends com.brararex.app.http.base.IBasePresenter {
        void unBindSchool(String userId);
    }
}
