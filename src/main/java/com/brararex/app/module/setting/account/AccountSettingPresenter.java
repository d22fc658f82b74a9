/*
 * Runs the account settings requests through UserService and reports each outcome to the view.
 * Each method subscribes to the service call and registers the subscription with addDisposable. It
 * shows the loading dialog on subscribe and hides it when the stream terminates. Success or
 * failure then goes to the matching IView callback, with failures carrying ApiException's display
 * message.
 */
package com.brararex.app.module.setting.account;

import com.google.gson.JsonObject;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class AccountSettingPresenter extends BasePresenter<AccountSettingContract.IView> implements AccountSettingContract.IPresenter {

    /**
     * Obtained once from ServiceFactory in the constructor and used by all three requests.
     */
    private UserService userService;

    public AccountSettingPresenter(AccountSettingContract.IView view) {
        super(view);
        this.userService = ServiceFactory.getUserService();
    }

    @Override
    public void updateUserInfo(Map<String, String> params) {
        userService.updateUserInfo(params)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.setUserInfo(data);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.updateError(error.getDisplayMessage());
                    }
                });
    }

    @Override
    public void updateUserAvater(String path) {
        userService.updateUserAvater(path)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.updateUserAvaterSuccess(data);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.updateError(error.getDisplayMessage());
                    }
                });
    }

    @Override
    public void bindThirdParty(String authType, Map<String, String> params) {
        // Uses the "bind" tag for its loading calls. It reads the "authid" string from the JSON
        // reply and passes it to the view.
        userService.bindThirdParty(authType, params)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("bind");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog("bind"))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        view.bindSuccess(data.get("authid").getAsString());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.bindError(e.getDisplayMessage());
                    }
                });
    }
}
