package com.brararex.app.biz.service;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.UploadTokenBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Material operations returned as Observables. The implementation turns raw replies into plain
 * values: deleteMaterial yields false, not an error, when the reply lacks success, and
 * renameMaterial yields an empty string when the reply has no id.
 */
public interface MaterialService {

    /**
     * 删除素材
     *
     * @param materialId
     * @return
     */
    Observable<Boolean> deleteMaterial(String materialId);

    /**
     * 重命名素材
     *
     * @param id
     * @return
     */
    Observable<String> renameMaterial(String name, String id);

    /**
     * 查找素材（全局文件名查询）
     *
     * @param key
     * @param type
     * @param page
     * @param size
     * @return
     */
    Observable<List<MaterialBean>> searchMaterials(String key, String type, int page, int size);


    /**
     * 上传素材前，先获取相关Token的信息
     *
     * @return
     */
    Observable<UploadTokenBean> getUploadMaterialToken(String type, String fileName);

    /**
     * 完成素材上传
     *
     * @param fileKey
     * @return
     */
    Observable<MaterialBean> finishUpdateFile(String fileKey);


    /**
     * 获取素材播放地址
     *
     * @return
     */
    Observable<DetailBean> getMaterialPlayRes(String materialId);
}
