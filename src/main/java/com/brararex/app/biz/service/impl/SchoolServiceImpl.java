/*
 * Implements the school-binding service by forwarding every call unchanged to the school DAO,
 * taken from DAOFactory when the object is built. Binding and unbinding emit the DAO's result
 * wrapper as is, while the bind-info and plugin-info lookups emit their beans directly.
 */
package com.brararex.app.biz.service.impl;

import com.google.gson.JsonObject;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.base.ResultBean;
import com.brararex.app.biz.dao.SchoolDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.SchoolService;

import io.reactivex.Observable;

public class SchoolServiceImpl implements SchoolService {

    private SchoolDAO schoolDAO;

    public SchoolServiceImpl() {
        schoolDAO = DAOFactory.getSchoolDAO();
    }

    @Override
    public Observable<ResultBean<BindResultBean>> bindSchool(String bindSchoolUrl, String schoolSchema) {
        return schoolDAO.bindSchool(bindSchoolUrl, schoolSchema);
    }

    @Override
    public Observable<ResultBean<JsonObject>> unBindSchool(String bindSchoolUrl) {
        return schoolDAO.unBindSchool(bindSchoolUrl);
    }

    /**
     * UserServiceImpl also calls this same DAO method itself during token login, without going
     * through this class.
     */
    @Override
    public Observable<BindResultBean> getBindUserInfo(String bindSchoolToken, String bindSchoolUrl, String userId) {
        return schoolDAO.getBindUserInfo(bindSchoolToken, bindSchoolUrl, userId);
    }


    @Override
    public Observable<SchoolPluginInfoBean> getBindSchoolPluginInfo(String schoolUrl) {
        return schoolDAO.getBindSchoolPluginInfo(schoolUrl);
    }
}
