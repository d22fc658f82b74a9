/*
 * Turns a deletion request into a UserService call with the password encrypted. Subscribing
 * registers the disposable and shows the loading dialog, and termination dismisses it. The
 * CommonSubscriber result is then mapped to the view's cancelAccount on success, or to
 * cancelAccountError with the exception's display message on failure.
 */
package com.brararex.app.module.setting.cancelaccount;

import com.google.gson.JsonObject;
import com.brararex.app.WeldemexApp;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.utils.encrypt.XXTEA;

public class CancelAccountPresenter extends BasePresenter<CancelAccountContract.IBaseView> implements CancelAccountContract.IBasePresenter {
    private UserService userService;

    /**
     * The user service is fetched once here and reused for every request.
     */
    public CancelAccountPresenter(CancelAccountContract.IBaseView view) {
        super(view);
        userService = ServiceFactory.getUserService();
    }

    @Override
    public void cancelAccount(String mobile, String password) {
        // the password is sent XXTEA-encrypted with the app domain as key
        userService.cancelAccount(mobile, XXTEA.encryptToBase64String(password, WeldemexApp.baseApp.domain))
                .doOnSubscribe(disposable -> {
                    // The subscription goes to the base presenter's addDisposable before the
                    // dialog is shown, so the request is tracked from its start.
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        view.cancelAccount();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The display message from ApiException is what the view shows in its
                        // toast.
                        view.cancelAccountError(e.getDisplayMessage());
                    }
                });
    }
}
