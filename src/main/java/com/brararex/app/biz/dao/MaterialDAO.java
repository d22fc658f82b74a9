/*
 * RxJava contract for cloud materials. It covers a paged search by file name key within a folder,
 * upload token requests, and rename, delete, upload completion and playback details, each
 * addressed by material id. Rename takes its new values as a free-form parameter map.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MaterialDAO {
    Observable<PageResultBean<MaterialBean>> searchRemoteMaterialByFileNameKey(String key, String folderId, int page, int pageSize);
    Observable<UploadTokenBean> getUploadMaterialToken(String fileName, String fileSize);
    Observable<MaterialBean> renameMaterial(String materialId, Map<String,String> paramsMap);
    Observable<JsonObject> deleteMaterial(String materialId);
    Observable<MaterialBean> finishUpdateMaterial(String materialId);
    Observable<DetailBean> getMaterialPlayRes(String materialId);
}
