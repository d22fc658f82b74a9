/*
 * Fetches paged storage-expansion records by passing the caller's params map straight to
 * StorageApi.getExpandHistory. It builds the call with ApiUtil.getInstance().create(), without
 * baseOnSwitchApi(), and returns the PageResultBean Observable after RxUtils.switch2Main().
 */
package com.brararex.app.biz.dao.impl;

import com.brararex.app.api.StorageApi;
import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.dao.StorageDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

import java.util.Map;

public class StorageDAOImpl implements StorageDAO {
    @Override
    public Observable<PageResultBean<ExpandRecordBean>> getExpandHistory(Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(StorageApi.class)
                .getExpandHistory(params)
                .compose(RxUtils.switch2Main());
    }
}
