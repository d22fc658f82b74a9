/*
 * Bridges the third-party bind screen to UserService: each call subscribes to a service request,
 * registers the subscription through addDisposable, shows a loading dialog keyed by a tag, and
 * dismisses that same tag on termination. Successful results and ApiException display messages are
 * passed to matching view callbacks, so the view only receives parsed values or message text.
 */
package com.brararex.app.module.login.thirdpartybind;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class ThirdPartyBindPresenter extends BasePresenter<ThirdPartyBindContract.IBaseView> implements ThirdPartyBindContract.IBasePresenter {

    private UserService userService;

    public ThirdPartyBindPresenter(ThirdPartyBindContract.IBaseView view) {
        super(view);
        // The service is fetched once here and reused for every request this presenter makes.
        userService = ServiceFactory.getUserService();
    }
     /*
     *  发送短信验证码
     * @param account
     */
    @Override
    public void sendSms(String account) {
        // The literal "login" is sent as the first sendSms argument alongside the account; the
        // reply must hold a smsToken object whose token string is handed to the view, or parsing
        // it fails.
        userService.sendSms( "login", account)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("sms");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog("sms"))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        view.sendSms(result.get("smsToken").getAsJsonObject().get("token").getAsString());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.sendSmsError(e.getDisplayMessage());
                    }
                });
    }
     /*
     * 微信登录
     */

    @Override
    public void loginBindWithWX(Map<String, String> args) {
        // The argument map is passed through unchanged, and the "login" loading tag shown on
        // subscribe is the one dismissed on termination, whether the call succeeds or fails.
        userService.loginBindWithWX(args)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("login");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog("login"))
                .subscribe(new CommonSubscriber<UserResultBean>() {
                    @Override
                    public void onSuccess(UserResultBean result) {
                        view.loginSuccess(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.loginError(e.getDisplayMessage());
                    }
                });
    }
}
