/*
 * Declares the bind-phone screen's contract: the presenter sends an SMS code and performs the
 * bind, and the view methods are the success and error callbacks for those two requests.
 */
package com.brararex.app.module.login.thirdpartybind;

import com.brararex.app.bean.UserResultBean;

import java.util.Map;

public class ThirdPartyBindContract {

  public interface IBaseView extends com.brararex.app.http.base.IBaseView {
    //发送短信成功
    void sendSms(String smsToken);

    //发送短信错误
    void sendSmsError(String msg);

    //登录成功
    void loginSuccess(UserResultBean bean);

    //登录失败
    void loginError(String msg);
  }

  public interface IBasePresenter extends com.brararex.app.http.base.IBasePresenter {

    //发送短信验证码
    void sendSms(String phone);

    //微信登录绑定
    void loginBindWithWX(Map<String, String> param);
  }
}
