/*
 * Pairs the presenter and view interfaces for the expansion history screen. The presenter has one
 * fetch, and the view receives either the record list or a message it can display.
 */
package com.brararex.app.module.storagespace.record;

import com.brararex.app.bean.ExpandRecordBean;

import java.util.List;

public class ExpandRecordContract {
    public interface IBasePresenter extends com.brararex.app.http.base.IBasePresenter {
        void getExpandHistory();
    }

    public interface IBaseView extends com.brararex.app.http.base.IBaseView {
        void setExpandHistory(List<ExpandRecordBean> beans);
        void setExpandHistoryError(String msg);
    }
}
