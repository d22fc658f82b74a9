/*
 * Pairs each presenter request of the material list screen with the view callbacks that receive
 * its outcome: a list request leads to setMaterialList or setMaterialListError, and token and
 * finish requests lead to their result callbacks or setUploadMaterialError.
 */
package com.brararex.app.module.mainmateriallist;

import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;

public class MaterialContract {
    public interface IMaterialListPresenter extends IBasePresenter {
        void getMaterialList(MaterialTypeEnum type,String keywork,int page,int sate);//获取作品列表
        void getUploadMaterialToken(String filename,String ext,String filePath);//获取作品上传凭证
        void finishUpdateMaterial(String fileId);//上传完成回调
    }

    public interface IMaterialListView extends IBaseView {
        void setMaterialList(List<MaterialBean> list);//作品列表
        void setMaterialListError();

        /**
         * filePath is handed back unchanged from getUploadMaterialToken, so the view knows which
         * local file the token belongs to.
         */
        void setUploadMaterialToken(UploadTokenBean bean,String filePath);
        void setUploadMaterialError();

        void finishUpdateMaterial(MaterialBean bean);
    }
}
