/*
 * Runs the storage screen's two user-service requests. Each adds its disposable to the base
 * presenter on subscribe, shows the view's loading dialog, and hides it on termination. Each then
 * forwards the result to a single view callback. A failed user-info request calls nothing on the
 * view, while a failed bind passes the error's display message to bindError.
 */
package com.brararex.app.module.storagespace;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserBean;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class StoragePayPresenter extends BasePresenter<StoragePayContract.IBaseView> implements StoragePayContract.IBasePresenter {
	private UserService userService;

	public StoragePayPresenter(StoragePayContract.IBaseView view) {
		super(view);
		userService = ServiceFactory.getUserService();
	}

	@Override
	public void getUserInfo() {
		userService.getUserInfo()
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					// The empty tag differs from the "bind" tag used by bindThirdParty.
					view.showLoadingDialog("");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog(""))
				.subscribe(new CommonSubscriber<UserBean>() {
					@Override
					public void onSuccess(UserBean data) {
						view.setUserInfo(data);
					}

					// With nothing called here, initUserView never runs and the views keep their
					// layout contents.
					@Override
					public void onFail(ApiException e) {
					}
				});
	}

	@Override
	public void bindThirdParty(String type, Map<String, String> options) {
		userService.bindThirdParty(type, options)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("bind");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog("bind"))
				.subscribe(new CommonSubscriber<JsonObject>() {
					@Override
					public void onSuccess(JsonObject data) {
						// The response's "authid" field, read as a string, becomes the user's
						// WeChat id in bindSuccess.
						view.bindSuccess(data.get("authid").getAsString());
					}

					@Override
					public void onFail(ApiException e) {
						view.bindError(e.getDisplayMessage());
					}
				});
	}
}
