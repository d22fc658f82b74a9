/*
 * Fetches a video's likes through the VideoService that ServiceFactory supplies and reports the
 * result to the likes view. Each request registers its disposable with addDisposable and shows the
 * loading dialog on subscribe. The dialog is hidden when the request terminates, whether it
 * succeeded or failed. The list then goes to setLikesList, or the error's display text goes to
 * setWatchListError.
 */
package com.brararex.app.module.preview.video.like;

import com.brararex.app.bean.WatchBean;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.List;
import java.util.Map;

public class LikesPresenter extends BasePresenter<LikesContract.IView> implements LikesContract.IPresenter {
    private VideoService videoService;


    public LikesPresenter(LikesContract.IView view) {
        super(view);
        videoService = ServiceFactory.getVideoServce();
    }

    @Override
    public void getLikesList(String id, Map<String, String> map) {
        videoService.getVideoLikesList(id, map)
                .doOnSubscribe(disposable -> {
                    // Registering the disposable lets BasePresenter cancel the request along with
                    // the presenter's other ones.
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<List<WatchBean>>() {

            @Override
            public void onSuccess(List<WatchBean> watchBeans) {
                view.setLikesList(watchBeans);
            }

            @Override
            public void onFail(ApiException e) {
                view.setWatchListError(e.getDisplayMessage());
            }
        });
    }
}
