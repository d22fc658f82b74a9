/*
 * Sends an unbind request for the given user to the stored bound-school address, with a loading
 * dialog shown for its duration. The URL uses the same Const.API_BIND_SCHOOL path as binding. A
 * response with the success flag calls view.unBindSchool. A failure flag or an exception passes a
 * message to unBindSchoolError.
 */
package com.brararex.app.module.schoolbind;

import com.weldemex.lib.common.Const;
import com.google.gson.JsonObject;
import com.brararex.app.bean.base.ResultBean;
import com.brararex.app.biz.service.SchoolService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.utils.ApiTokenUtils;

public class UnBindPresenter extends BasePresenter<UnBindContract.IBaseView> implements UnBindContract.IBasePresenter {

    private SchoolService schoolService = ServiceFactory.getSchoolService();

    public UnBindPresenter(UnBindContract.IBaseView view) {
        super(view);
    }

    @Override
    public void unBindSchool(String userId) {
        schoolService.unBindSchool(getUrl(userId))
                .doOnSubscribe(disposable -> {
                    // Registering the disposable lets the base presenter dispose of the request.
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<ResultBean<JsonObject>>() {
                    @Override
                    public void onSuccess(ResultBean<JsonObject> basePager) {
                        // The JsonObject body is not read; only the success flag decides the
                        // outcome.
                        if (basePager.isSuccess()) {
                            view.unBindSchool();
                        } else {
                            view.unBindSchoolError(basePager.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.unBindSchoolError(e.getDisplayMessage());
                    }
                });
    }

    private String getUrl(String userId) {
        // Unlike BindPresenter.getBindUrl, this adds no scheme; it only makes sure the stored
        // address ends with a slash.
        String url = ApiTokenUtils.getBindSchoolUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url + String.format(Const.API_BIND_SCHOOL, userId);
    }
}
