/*
 * Declares one call that fetches the VIP list as a page of VIP entries, selected by the given os
 * value.
 */
package com.brararex.app.biz.service;

import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import retrofit2.http.Query;

public interface VipService {
    /**
     * 获取VIP列表
     * @param os
     * @return
     */
    Observable<PageResultBean<VipBean>> getVipList(@Query("os") String os);
}
