/*
 * Declares a single operation that fetches the storage expansion history, as a list, for the given
 * query parameters.
 */
package com.brararex.app.biz.service;

import com.brararex.app.bean.ExpandRecordBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface StorageService {

    /**
     * 获取扩容记录
     *
     * @param params
     * @return
     */
    Observable<List<ExpandRecordBean>> getExpandHistory(Map<String, String> params);
}
