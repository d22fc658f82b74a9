/*
 * Pages through storage expansion records with a caller-built query map.
 */
package com.brararex.app.biz.dao;

import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

public interface StorageDAO {
    Observable<PageResultBean<ExpandRecordBean>> getExpandHistory(Map<String, String> params);
}
