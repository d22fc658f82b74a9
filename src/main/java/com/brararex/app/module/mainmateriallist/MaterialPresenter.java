/*
 * Implements the material list presenter by calling MaterialService and passing the results to the
 * view. Every request follows one pattern. On subscribe, the subscription goes to addDisposable
 * and a loading dialog is shown. On terminate, the dialog is dismissed. CommonSubscriber's
 * onSuccess or onFail then forwards to the matching view callback.
 */
package com.brararex.app.module.mainmateriallist;

import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.biz.service.MaterialService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.List;

public class MaterialPresenter extends BasePresenter<MaterialContract.IMaterialListView> implements MaterialContract.IMaterialListPresenter {
    /**
     * The service is obtained once from ServiceFactory when the presenter is built and is shared
     * by all three requests.
     */
    private MaterialService materialService = ServiceFactory.getMaterialService();
    public MaterialPresenter(MaterialContract.IMaterialListView view) {
        super(view);
    }

    @Override
    public void getMaterialList(MaterialTypeEnum type,String keywork,int page,int size) {
        // type must be non-null, because its getType() value is what gets sent. The last int
        // arrives as size and is passed straight through.
        materialService.searchMaterials(type.getType(),keywork,page,size)
                .doOnSubscribe(d->{
                    addDisposable(d);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(()->{
                    view.dismissLoadingDialog("");
                })
                .subscribe(new CommonSubscriber<List<MaterialBean>>() {
                    @Override
                    public void onSuccess(List<MaterialBean> materialBeans) {
                        view.setMaterialList(materialBeans);

                    }

                    @Override
                    public void onFail(ApiException exception) {
                        view.setMaterialListError();
                    }
                });
    }


    @Override
    public void getUploadMaterialToken(String filename, String ext, String filePath) {
        // Only filename and extension go to the service. filePath is captured by the subscriber
        // and returned with the token, so the view can upload the right file.
        materialService.getUploadMaterialToken(filename,ext)
                .doOnSubscribe(d->{
                    addDisposable(d);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(()->{
                    view.dismissLoadingDialog("");
                })
                .subscribe(new CommonSubscriber<UploadTokenBean>() {
                    @Override
                    public void onSuccess(UploadTokenBean uploadTokenBean) {
                        view.setUploadMaterialToken(uploadTokenBean,filePath);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        view.setUploadMaterialError();
                    }
                });
    }

    @Override
    public void finishUpdateMaterial(String fileId) {
        materialService.finishUpdateFile(fileId)
                .doOnSubscribe(d->{
                    addDisposable(d);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(()->{
                    view.dismissLoadingDialog("");
                })
                .subscribe(new CommonSubscriber<MaterialBean>() {
                    @Override
                    public void onSuccess(MaterialBean userBean) {
                        view.finishUpdateMaterial(userBean);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // A failed finish is reported through the same callback as a failed token
                        // request, so the view receives the same signal for both.
                        view.setUploadMaterialError();
                    }
                });
    }

}
