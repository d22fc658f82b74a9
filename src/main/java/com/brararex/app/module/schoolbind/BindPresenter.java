/*
 * Sends a bind request for a school and hands the outcome to the view. The credentials become an
 * HTTP Basic header, and the typed address is turned into a full bind URL. The subscription is
 * registered with the base presenter while a loading dialog is shown. A response with the success
 * flag passes its data to bindSchool. A failure flag or an exception ends in bindSchoolError.
 */
package com.brararex.app.module.schoolbind;

import android.util.Base64;

import com.weldemex.lib.common.Const;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.base.ResultBean;
import com.brararex.app.biz.service.SchoolService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

public class BindPresenter extends BasePresenter<BindContract.IBindView> implements BindContract.IBindPresenter {

    private SchoolService schoolService = ServiceFactory.getSchoolService();

    public BindPresenter(BindContract.IBindView view) {
        super(view);
    }

    @Override
    public void bindSchool(String url, String userId, String username, String password) {
        // Uses the platform default charset. Example: username "t" and password "p" give "t:p",
        // encoded without line breaks as the header "Basic dDpw".
        byte[] bytes = String.format("%s:%s", username, password).getBytes();
        String auth = String.format("Basic %s", Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP));
        schoolService.bindSchool(auth, getBindUrl(url, userId))
                .doOnSubscribe(disposable -> {
                    // Registering the disposable lets the base presenter dispose of the request;
                    // the dialog appears as soon as the subscription starts.
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<ResultBean<BindResultBean>>() {
                    @Override
                    public void onSuccess(ResultBean<BindResultBean> basePager) {
                        // A response can arrive normally and still carry a failure flag; its error
                        // message is then shown.
                        if (basePager.isSuccess()) {
                            view.bindSchool(basePager.getData());
                        } else {
                            view.bindSchoolError(basePager.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Two specific codes get fixed messages; every other failure uses the
                        // exception's display message.
                        if ("unknown_host".equals(e.getCode())) {
                            view.bindSchoolError("未找到该网校");
                        } else if ("4040313".equals(e.getCode())) {
                            view.bindSchoolError("网校未安装插件");
                        } else {
                            view.bindSchoolError(e.getDisplayMessage());
                        }
                    }
                });
    }

    private String getBindUrl(String url, String userId) {
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        if (!url.endsWith("/")) {
            url += "/";
        }
        // Const.API_BIND_SCHOOL is formatted with the user id and appended after the slash.
        return url + String.format(Const.API_BIND_SCHOOL, userId);
    }
}
