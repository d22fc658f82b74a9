/*
 * Sends the profile screen's three change requests through UserService and reports outcomes to the
 * IMineInfoView. Each call hands its subscription to addDisposable and shows the view's loading
 * dialog on subscribe, then hides the dialog on termination. Success goes to a view callback and
 * failure goes to an error callback with ApiException.getDisplayMessage. bindThirdParty passes
 * "bind" as the loading message instead of an empty string.
 */
package com.brararex.app.module.mineinfo;

import com.google.gson.JsonObject;
import com.brararex.app.biz.service.UserService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.Map;

public class MineInfoPresenter extends BasePresenter<MineInfoContract.IMineInfoView> implements
    MineInfoContract.IMineInfoPresenter {

  private UserService userService;

  public MineInfoPresenter(MineInfoContract.IMineInfoView mIMineInfoView) {
    super(mIMineInfoView);
    userService = ServiceFactory.getUserService();
  }

  @Override
  public void updateUserInfo(Map<String, String> map) {
    userService.updateUserInfo(map)
        .doOnSubscribe(disposable -> {
          addDisposable(disposable);
          view.showLoadingDialog("");
        })
        .doOnTerminate(() -> view.dismissLoadingDialog(""))
        .subscribe(new CommonSubscriber<String>() {
          @Override
          public void onSuccess(String nikename) {
            view.setUserInfo(nikename);
          }

          @Override
          public void onFail(ApiException e) {
            view.updateError(e.getDisplayMessage());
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
          public void onSuccess(String url) {
            view.updateUserAvaterSuccess(url);
          }

          @Override
          public void onFail(ApiException e) {
            view.updateError(e.getDisplayMessage());
          }
        });
  }

  @Override
  public void bindThirdParty(String type, Map<String, String> map) {
    userService.bindThirdParty(type, map)
        .doOnSubscribe(disposable -> {
          addDisposable(disposable);
          view.showLoadingDialog("bind");
        })
        .doOnTerminate(() -> view.dismissLoadingDialog("bind"))
        .subscribe(new CommonSubscriber<JsonObject>() {
          @Override
          public void onSuccess(JsonObject jsonObject) {
            // The response must carry an "authid" member, which is read as a string and passed to
            // the view.
            view.bindSuccess(jsonObject.get("authid").getAsString());
          }

          @Override
          public void onFail(ApiException e) {
            view.bindError(e.getDisplayMessage());
          }
        });
  }
}
