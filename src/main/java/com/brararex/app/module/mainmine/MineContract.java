/*
 * Pairs the view and presenter interfaces of the mine screen: the presenter loads user info and
 * binds a third party, and reports back through setUserInfo, bindSuccess or bindError.
 */
package com.brararex.app.module.mainmine;

import com.brararex.app.bean.UserBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.Map;

public class MineContract {

    public interface IMineView extends IBaseView {
        void setUserInfo(UserBean userBean);
        void bindError(String error);
        void bindSuccess(String authId);
    }

    public interface IMinePresenter extends IBasePresenter {
        void getUserInfo();
        void bindThirdParty(String type, Map<String,String> parameter);
    }
}
