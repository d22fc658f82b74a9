/*
 * Logs in again with the token held by the application object, through the user service. On
 * subscribe the disposable is registered with the base presenter and the view's loading dialog is
 * shown. On termination the dialog is hidden, and the result reaches either loginWithToken or
 * loginWithTokenError on the view.
 */
package com.brararex.app.module.start;

import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

public class StartPresenter extends BasePresenter<StartContract.IStartView> implements StartContract.IStartPresenter {

	private UserService userService;

	public StartPresenter(StartContract.IStartView view) {
		super(view);
		userService = ServiceFactory.getUserService();
	}

	@Override
	public void loginWithToken() {
		userService.loginWithToken(WeldemexApp.baseApp.token)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog(""))
				.subscribe(new CommonSubscriber<UserResultBean>() {
					@Override
					public void onSuccess(UserResultBean data) {
						view.loginWithToken(data);
					}

					@Override
					public void onFail(ApiException e) {
						view.loginWithTokenError();
					}
				});
	}
}
