/*
 * Fetches the expansion history through StorageService and reports the result to the view. On
 * subscribe, the request is handed to BasePresenter through addDisposable and the loading dialog
 * is shown. When the stream ends, whether it succeeded or failed, the dialog is dismissed.
 */
package com.brararex.app.module.storagespace.record;

import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.biz.service.StorageService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandRecordPresenter extends BasePresenter<ExpandRecordContract.IBaseView> implements ExpandRecordContract.IBasePresenter {

    /**
     * Obtained from ServiceFactory once, when the presenter is constructed.
     */
    private StorageService storageService = ServiceFactory.getStorageService();

    public ExpandRecordPresenter(ExpandRecordContract.IBaseView view) {
        super(view);
    }

    @Override
    public void getExpandHistory() {
        Map<String, String> map = new HashMap<>();
        // The history is requested as one page of at most 1000 entries, which matches the activity
        // turning off load-more.
        map.put("limit", "1000");
        storageService.getExpandHistory(map)
                .doOnSubscribe(disposable -> {
                    // Registered before the dialog is shown, so the subscription is handed over
                    // even if showing the dialog fails.
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<List<ExpandRecordBean>>() {
                    @Override
                    public void onSuccess(List<ExpandRecordBean> beans) {
                        view.setExpandHistory(beans);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // getDisplayMessage is the text the view shows to the user in a toast.
                        view.setExpandHistoryError(e.getDisplayMessage());
                    }
                });
    }
}
