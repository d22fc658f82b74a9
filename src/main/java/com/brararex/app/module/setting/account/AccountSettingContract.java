/*
 * Declares both sides of the account settings screen: the requests the activity asks the presenter
 * to make, and the view callbacks the presenter calls with each result or error message.
 */
package com.brararex.app.module.setting.account;

import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.Map;

public class AccountSettingContract
{
    public interface IView extends IBaseView
    {
        void setUserInfo(String data);
        void updateUserAvaterSuccess(String url);
        void updateError(String msg);
        void bindSuccess(String authid);
        void bindError(String msg);
    }

    public interface IPresenter extends IBasePresenter {
        void updateUserInfo(Map<String, String> params);
        void updateUserAvater(String path);
        void bindThirdParty(String authType, Map<String, String> params);
    }
}
