/*
 * Pairs the bind screen with its presenter: the presenter takes the address, user id and
 * credentials, and the view receives either the result bean or an error message.
 */
package com.brararex.app.module.schoolbind;

import com.brararex.app.bean.BindResultBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

public class BindContract {
    public interface IBindView extends IBaseView{

        void bindSchool(BindResultBean result);

        void bindSchoolError(String msg);
    }

    public interface IBindPresenter extends IBasePresenter {
        void bindSchool(String url, String userId, String username, String password);
    }
}
