/*
 * Fetches material detail for the recording view through the material service and shows a loading
 * dialog while the request runs. It delivers either the detail or a display message to the view;
 * video part deletion goes straight to the video service.
 */
package com.brararex.app.module.recording;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.biz.service.MaterialService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.List;

public class RecordPresenter extends BasePresenter<RecordContract.IRecordView> implements RecordContract.IRecordPresenter {
    private MaterialService materialService;
    private VideoService videoService;

    public RecordPresenter(RecordContract.IRecordView view) {
        super(view);
        materialService = ServiceFactory.getMaterialService();
        videoService = ServiceFactory.getVideoServce();
    }

    @Override
    public void getMaterialDetail(String id) {
        materialService.getMaterialPlayRes(id).doOnSubscribe(disposable -> {
            // The dialog appears when the request is subscribed and, through doOnTerminate, is
            // dismissed after both success and failure.
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<DetailBean>() {
                    @Override
                    public void onSuccess(DetailBean detailBean) {
                        view.setMaterialDetail(detailBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    // Failures reach the view as the exception's display message, not as the
                    // exception itself.
                    view.setMaterialDetailError(e.getDisplayMessage());
                    }
                });
    }

    @Override
    public void deleteVideos(List<VideoPartBean> videoParts) {
        // Shows no loading dialog and reports no result to the view.
        videoService.deleteVideos(videoParts);
    }
}
