/*
 * Pairs the view callbacks the preview screen implements with the presenter requests that produce
 * them: fetching the detail, renaming and deleting each report back through matching view methods.
 */
package com.brararex.app.module.preview.material;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

public class PreviewMaterialContract {

    public interface IPreviewView extends IBaseView {
        //获取素材
        void setMaterialDetail(DetailBean detailBean);

        void setMaterialDetailError(String displayMessage);

        /**
         * name is the string the rename request returned, not necessarily the typed text.
         */
        void renameMaterial(String name);

        void renameMaterialError(String message);

        void deleteMaterial();
    }

    public interface IPreviewPresenter extends IBasePresenter {

        void getMaterialDetail(String materialId);

        void renameMaterial(String name, String id);

        void deleteMaterial(String id);
    }
}
