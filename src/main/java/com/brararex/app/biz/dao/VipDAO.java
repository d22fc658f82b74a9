/*
 * Fetches the VIP list of a given type as a page.
 */
package com.brararex.app.biz.dao;

import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

public interface VipDAO {
    Observable<PageResultBean<VipBean>> getVipList(String type);
}
