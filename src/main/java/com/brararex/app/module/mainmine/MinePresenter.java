/*
 * Loads the user profile and binds a third party through UserService, passing results to the view.
 * Each call registers its subscription with addDisposable at subscribe time, shows a loading
 * dialog and dismisses it when the stream completes or errors. Profile loads use the dialog tag ""
 * and binding uses "bind", so show and dismiss of each pair match.
 */
package com.brararex.app.module.mainmine;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserBean;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class MinePresenter extends BasePresenter<MineContract.IMineView> implements MineContract.IMinePresenter {

    /**
     * Taken from ServiceFactory once in the constructor and used for both requests.
     */
    private UserService userService;

    public MinePresenter(MineContract.IMineView view) {
        super(view);
        this.userService = ServiceFactory.getUserService();
    }

    @Override
    public void getUserInfo() {
        userService.getUserInfo().doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(()-> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<UserBean>() {
                    @Override
                    public void onSuccess(UserBean bean) {
                        view.setUserInfo(bean);
                    }

                    // A failed profile load is ignored, so the view keeps its current data and
                    // only the dialog is dismissed.
                    @Override
                    public void onFail(ApiException apiException) {
                    }
                });
    }

    @Override
    public void bindThirdParty(String type, Map<String, String> parameter) {
        userService.bindThirdParty(type, parameter).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("bind");
        }).doOnTerminate(() -> view.dismissLoadingDialog("bind"))
                .subscribe(new CommonSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        // The response must hold a string under "authid"; that value is what
                        // bindSuccess receives.
                        view.bindSuccess(bean.get("authid").getAsString());
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        // The display text of the exception is passed on for the view to show.
                        view.bindError(apiException.getDisplayMessage());
                    }
                });
    }
}
