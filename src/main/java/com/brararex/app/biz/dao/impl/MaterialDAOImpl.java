/*
 * Forwards material operations to MaterialApi and returns the API's Observable after
 * RxUtils.switch2Main(). Every call chains baseOnSwitchApi() before create(), as the video and
 * share wrappers do and unlike the user, order, storage, vip and app wrappers. Nothing is cached
 * or checked here: ids, maps and paging values reach the API exactly as the caller gives them.
 */
package com.brararex.app.biz.dao.impl;

import com.google.gson.JsonObject;
import com.brararex.app.api.MaterialApi;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.dao.MaterialDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialDAOImpl implements MaterialDAO {
    @Override
    public Observable<JsonObject> deleteMaterial(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .deleteMaterial(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<MaterialBean> renameMaterial(String id, Map<String, String> params) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .renameMaterial(id, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PageResultBean<MaterialBean>> searchRemoteMaterialByFileNameKey(String name, String type, int offset, int limit) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .getMaterialList(name, type, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UploadTokenBean> getUploadMaterialToken(String mediaGlobalId, String fileName) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .getUploadMaterialToken(mediaGlobalId, fileName)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<MaterialBean> finishUpdateMaterial(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .finishUpdateMaterial(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DetailBean> getMaterialPlayRes(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(MaterialApi.class)
                .getMaterialPlayRes(id)
                .compose(RxUtils.switch2Main());
    }
}
