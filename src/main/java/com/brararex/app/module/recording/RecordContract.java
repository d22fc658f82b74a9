/*
 * Defines the recording screen's contract: the presenter loads material detail by id and returns
 * either the detail or an error message to the view, and it deletes given video parts.
 */
package com.brararex.app.module.recording;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;

public class RecordContract {

    public interface IRecordView extends IBaseView {
        void setMaterialDetail(DetailBean detailBean);

        void setMaterialDetailError(String message);
    }

    public interface IRecordPresenter extends IBasePresenter {
        void getMaterialDetail(String id);

        void deleteVideos(List<VideoPartBean> videoParts);
    }
}
