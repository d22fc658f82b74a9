/*
 * Issues the SMS request and the mobile-update request through the user service, and turns each
 * reply into one view callback. Both chains register their Disposable through addDisposable. Each
 * call is bracketed by showLoadingDialog and dismissLoadingDialog under the tag "sms" or "change",
 * and the activity uses that tag to pick its dialog.
 */
package com.brararex.app.module.changemobile;

import com.google.gson.JsonObject;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class ChangeMobilePresenter extends BasePresenter<ChangeMobileContract.IBaseView> implements ChangeMobileContract.IBasePresenter {

    private UserService userService;

    public ChangeMobilePresenter(ChangeMobileContract.IBaseView view) {
        super(view);
        this.userService = ServiceFactory.getUserService();
    }

    @Override
    public void sendSms(String mobile) {
        userService.sendSms("rebind_mobile", mobile)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("sms");
                }).doOnTerminate(() -> view.dismissLoadingDialog("sms"))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // The token is read from the token field of the reply's nested smsToken
                        // object.
                        view.sendSms(data.get("smsToken").getAsJsonObject().get("token").getAsString());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.sendSmsError(e.getDisplayMessage());
                    }
                });
    }


    @Override
    public void changeMobile(Map<String, String> map) {
        // The mobile must have at least 7 characters, or substring throws before any request is
        // made; "13812345678" becomes "138****5678".
        String inputPhone = map.get("mobile");
        // Masked form shown after success: first 3 digits, "****", digits from index 7 on
        final String newMobile = inputPhone.substring(0, 3) + "****" + inputPhone.substring(7);

        userService.updateUserMobile(map)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("change");
                }).doOnTerminate(() -> view.dismissLoadingDialog("change"))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // A reply that arrives as success may still carry success=false, which is
                        // reported as a failure message.
                        if (data.get("success").getAsBoolean()) {
                            view.changeSuccess(newMobile);
                        } else {
                            view.changeError("修改失败");
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Transport or API errors pass their display message to the view.
                        view.changeError(e.getDisplayMessage());
                    }
        });
    }
}
