/*
 * School account binding, keyed by a type string. It covers a user lookup from username and
 * password, bind by user id, unbind, and plugin info. Bind and unbind results arrive wrapped in
 * ResultBean.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.base.ResultBean;

import io.reactivex.Observable;

public interface SchoolDAO {
    Observable<BindResultBean> getBindUserInfo(String type,String username, String password);
    Observable<ResultBean<BindResultBean>> bindSchool(String type, String userId);
    Observable<ResultBean<JsonObject>> unBindSchool(String type);
    Observable<SchoolPluginInfoBean> getBindSchoolPluginInfo(String type);
}
