/*
 * Implements material operations on the material DAO taken from DAOFactory at construction. Token,
 * upload-finish and play-resource calls pass straight through; delete, rename and search reshape
 * the DAO's replies into a success flag, the new file name and a plain list.
 */
package com.brararex.app.biz.service.impl;

import android.text.TextUtils;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.biz.dao.MaterialDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.MaterialService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialServiceImpl implements MaterialService {

    private MaterialDAO materialDAO;

    public MaterialServiceImpl() {
        materialDAO = DAOFactory.getMaterialDAO();
    }

    @Override
    public Observable<Boolean> deleteMaterial(String materialId) {
        // Emits true only when the reply has a success member whose string form is exactly true; a
        // missing member or any other value, such as false, emits false instead of an error.
        return materialDAO.deleteMaterial(materialId).flatMap(object -> {
            if (object.get("success") != null && object.get("success").getAsString().equals("true")) {
                return Observable.just(true);
            }
            return Observable.just(false);
        });
    }

    @Override
    public Observable<String> renameMaterial(String name, String id) {
        // The new name travels in the request map under the key name, while the material id is
        // passed to the DAO separately.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        return materialDAO.renameMaterial(id, params)
                .flatMap(bean -> {

                    // Emits the file name the server reports, not the name passed in; a reply
                    // whose id is empty emits an empty string.
                    if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                        return Observable.just(bean.getFilename());
                    }
                    return Observable.just("");
                });
    }

    @Override
    public Observable<List<MaterialBean>> searchMaterials(String key, String type,  int page, int size) {
        // Unwraps the page and emits only its data list. A page with no data list emits an
        // empty list.
        return materialDAO.searchRemoteMaterialByFileNameKey(key, type, page, size).flatMap(pageBean -> Observable.just(pageBean.data != null ? pageBean.data : new ArrayList<MaterialBean>()));
    }

    @Override
    public Observable<UploadTokenBean> getUploadMaterialToken(String stag,String fileName) {
        return materialDAO.getUploadMaterialToken(stag, fileName);
    }

    @Override
    public Observable<MaterialBean> finishUpdateFile(String fileKey) {
        return materialDAO.finishUpdateMaterial(fileKey);
    }

    @Override
    public Observable<DetailBean> getMaterialPlayRes(String materialId) {
        return materialDAO.getMaterialPlayRes(materialId);
    }
}
