/*
 * Runs the detail, rename and delete requests through a MaterialService from ServiceFactory and
 * reports each result to the view. Each subscription is registered with addDisposable and turns on
 * a loading state keyed by a tag ("get", "rename" or an empty string), and the same tag is passed
 * to dismissLoadingDialog when the stream terminates. Failures on detail and rename go to the view
 * as the exception's display message.
 */
package com.brararex.app.module.preview.material;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.biz.service.MaterialService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

public class PreviewMaterialPresenter extends BasePresenter<PreviewMaterialContract.IPreviewView> implements PreviewMaterialContract.IPreviewPresenter {

    private MaterialService materialService;

    public PreviewMaterialPresenter(PreviewMaterialContract.IPreviewView view) {
        super(view);
        materialService = ServiceFactory.getMaterialService();
    }

    @Override
    public void getMaterialDetail(String id) {

        materialService.getMaterialPlayRes(id)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("get");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog("get"))
                .subscribe(new CommonSubscriber<DetailBean>() {
                    @Override
                    public void onSuccess(DetailBean detailBean) {
                        view.setMaterialDetail(detailBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.setMaterialDetailError(e.getDisplayMessage());
                    }
                });
    }

    @Override
    public void renameMaterial(String name, String materialId) {

        materialService.renameMaterial(name, materialId)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("rename");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog("rename"))
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        view.renameMaterial(s);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.renameMaterialError(e.getDisplayMessage());
                    }
                });
    }


    @Override
    public void deleteMaterial(String id) {

        materialService.deleteMaterial(id)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    // The empty tag means the activity shows no modal dialog for deletion, though
                    // dismissLoadingDialog still runs.
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // Boolean.TRUE.equals treats null and false alike, so only an explicit
                        // true result reaches view.deleteMaterial.
                        if (Boolean.TRUE.equals(success)) {
                            view.deleteMaterial();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }


}
