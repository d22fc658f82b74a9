/*
 * Passes the filter string straight to the VIP DAO from DAOFactory and returns its paged result
 * Observable unchanged.
 */
package com.brararex.app.biz.service.impl;

import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.dao.VipDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.VipService;

import io.reactivex.Observable;

public class VipServiceImpl implements VipService {
    private VipDAO vipDAO = DAOFactory.getVipDAO();

    @Override
    public Observable<PageResultBean<VipBean>> getVipList(String filter) {
        return vipDAO.getVipList(filter);
    }
}
