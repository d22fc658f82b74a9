/*
 * Pairs presenter requests with view callbacks for changing the mobile: sendSms answers through
 * sendSms or sendSmsError, and changeMobile answers through changeSuccess or changeError.
 */
package com.brararex.app.module.changemobile;

import com.brararex.app.http.base.IPresenter;
import com.brararex.app.http.base.IView;

import java.util.Map;

public class ChangeMobileContract {
    public interface IBaseView extends IView {

        void sendSms(String smsToken);

        void sendSmsError(String errMsg);

        void changeSuccess(String mobile);

        void changeError(String errMsg);

    }

    public interface IBasePresenter extends IPresenter {

        void sendSms(String mobile);

        void changeMobile(Map<String, String> map);

    }
}
