/*
 * Pairs the presenter call that fetches a video's watch records with the two view callbacks that
 * receive either the list or an error message.
 */
package com.brararex.app.module.preview.video.watch;

import com.brararex.app.bean.WatchBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * describe: 观看记录
 */
public class WatchsContract {

    /**
     * The map carries the paging query parameters; the fragment fills it with offset and limit.
     */
    public interface IPresenter extends IBasePresenter {

        /**
         * 获取观看记录
         * @param videoId
         */
        void getWatchsList(String videoId, Map<String, String> map);

    }

    public interface IView extends IBaseView {

        /**
         * 获取观看记录
         *
         * @param watchsList
         */
        void setWatchsList(List<WatchBean> watchsList);

        /**
         * 设置观看记录获取异常
         *
         * @param msg
         */
        void setWatchListError(String msg);

    }
}
