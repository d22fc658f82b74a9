package com.brararex.app.biz.service;

import com.google.gson.JsonObject;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.base.ResultBean;

import io.reactivex.Observable;

/**
 * 商校服务
 */

public interface SchoolService {

    /**
     * 绑定商校
     *
     * @param bindSchoolUrl
     * @return
     */
    Observable<ResultBean<BindResultBean>> bindSchool(String bindSchoolUrl, String schoolSchema);


    /**
     * 解绑商校
     *
     * @param bindSchoolUrl
     * @return
     */
    Observable<ResultBean<JsonObject>> unBindSchool(String bindSchoolUrl);


    /**
     * 获取商校绑定信息
     * @param bindSchoolToken
     * @param bindSchoolUrl
     * @param userId
     * @return
     */
    Observable<BindResultBean> getBindUserInfo(String bindSchoolToken, String bindSchoolUrl, String userId);

    /**
     * 获取商校的插件信息
     * @param schoolUrl 商校url
     * @return
     */
    Observable<SchoolPluginInfoBean> getBindSchoolPluginInfo(String schoolUrl);
}
