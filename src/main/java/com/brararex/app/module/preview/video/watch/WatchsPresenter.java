/*
 * Fetches a video's watch records through the video service and passes the outcome to the view.
 * Each request shows a loading dialog when subscribed and dismisses it when the stream ends. Its
 * subscription is passed to addDisposable so the base presenter can track it.
 */
package com.brararex.app.module.preview.video.watch;

import com.brararex.app.bean.WatchBean;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

import java.util.List;
import java.util.Map;

/**
 * describe: 观看记录
 */
public class WatchsPresenter extends BasePresenter<WatchsContract.IView> implements WatchsContract.IPresenter {

    private VideoService videoService;

    public WatchsPresenter(WatchsContract.IView view) {
        super(view);
        // The service is looked up once and reused by every request.
        videoService = ServiceFactory.getVideoServce();
    }

    @Override
    public void getWatchsList(String videoId, Map<String, String> map) {
        videoService.getVideoWatchsList(videoId, map)
                .doOnSubscribe(d -> {
                    addDisposable(d);
                    view.showLoadingDialog("");
                })
                .doOnTerminate(() -> view.dismissLoadingDialog(""))
                .subscribe(new CommonSubscriber<List<WatchBean>>() {
                    @Override
                    public void onSuccess(List<WatchBean> watchBeans) {
                        view.setWatchsList(watchBeans);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Only the failure's display message reaches the view.
                        view.setWatchListError(e.getDisplayMessage());
                    }
                });
    }
}
