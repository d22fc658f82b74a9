/*
 * Contract between the likes list screen and its presenter. The presenter loads one page of likes
 * for a video id with query parameters, and the view receives either the list or an error message.
 */
package com.brararex.app.module.preview.video.like;

import com.brararex.app.bean.WatchBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;
import java.util.Map;

public class LikesContract {
    public interface IView extends IBaseView {

        void setLikesList(List<WatchBean> list);

        void setWatchListError(String msg);
    }

    public interface IPresenter extends IBasePresenter {
        void getLikesList(String id, Map<String, String> map);
    }
}
