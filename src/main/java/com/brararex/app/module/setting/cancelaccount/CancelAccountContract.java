/*
 * Defines the deletion request that the screen sends to the presenter, and the success and failure
 * callbacks the presenter sends back.
 */
package com.brararex.app.module.setting.cancelaccount;

import com.brararex.app.http.base.IPresenter;
import com.brararex.app.http.base.IView;

public class CancelAccountContract {
    public interface IBaseView extends IView {
        void cancelAccount();

        void cancelAccountError(String msg);
    }

    public interface IBasePresenter extends IPresenter {
        void cancelAccount(String mobile, String password);
    }
}
