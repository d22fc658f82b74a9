/*
 * Implements the app service by passing each call straight through to the app DAO and returning
 * its stream unchanged.
 */
package com.brararex.app.biz.service.impl;

import com.google.gson.JsonObject;
import com.brararex.app.bean.AppUpdateBean;
import com.brararex.app.biz.dao.AppDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.AppService;

import io.reactivex.Observable;

public class AppServiceImpl implements AppService {

    /**
     * Taken from DAOFactory once at construction and used by every method.
     */
    private AppDAO mAppDao;

    public AppServiceImpl() {
        mAppDao = DAOFactory.getAppDAO();
    }


    /**
     * The requested version string is forwarded unchanged.
     */
    @Override
    public Observable<AppUpdateBean> checkUpdate(String requireApiVersion) {
        return mAppDao.checkUpdate(requireApiVersion);
    }

    @Override
    public Observable<JsonObject> getServiceAgreements() {
        return mAppDao.getServiceAgreements();
    }

    @Override
    public Observable<JsonObject> getPrivacyAgreements() {
        return mAppDao.getPrivacyAgreements();
    }
}
