/*
 * Runs the preview screen's three requests on MaterialService. Each chain registers its
 * subscription with addDisposable and shows loading with a label when subscribed, dismisses it
 * with the same label when the stream terminates, and hands a successful result to the view; only
 * the fetch reports failures. The label "get" marks the fetch, which the activity uses to show its
 * blocking dialog.
 */
package com.brararex.app.module.preview;

import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.biz.service.MaterialService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

public class PreviewMaterialPresenter extends BasePresenter<PreviewMaterialContract.IPreviewView> implements PreviewMaterialContract.IPreviewPresenter {

    private MaterialService materialService;

    public PreviewMaterialPresenter(PreviewMaterialContract.IPreviewView view) {
        super(view);
        // The service comes from the shared factory once per presenter.
        materialService = ServiceFactory.getMaterialService();
    }

    @Override
    public void getCloudRes(String materialId) {
        materialService.getMaterialPlayRes(materialId)
                .doOnSubscribe(disposable -> {
                    // Registered before the request runs so the base presenter can dispose of it;
                    // doOnTerminate does not fire after disposal, so loading is not dismissed in
                    // that case.
                    addDisposable(disposable);
                    view.showLoadingDialog("get");
                }).doOnTerminate(() -> view.dismissLoadingDialog("get"))
                .subscribe(new CommonSubscriber<MaterialDetailBean>() {
                    @Override
                    public void onSuccess(MaterialDetailBean materialDetailBean) {
                        view.setCloudRes(materialDetailBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Passes the exception's display text for the view to show.
                        view.setCloudResError(e.getDisplayMessage());
                    }
                });
    }

    @Override
    public void renameMaterial(String filename, String fileId) {
        materialService.renameMaterial(filename, fileId)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String str) {
                        // The server's returned string becomes the new displayed name, not the
                        // name that was sent.
                        view.renameMaterial(str);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }

    @Override
    public void deleteMaterial(String materialId) {
        materialService.deleteMaterial(materialId)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // The screen treats the material as deleted only when the server reports
                        // true.
                        if (Boolean.TRUE.equals(isSuccess)) {
                            view.deleteMaterial();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }
}
