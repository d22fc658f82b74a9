/*
 * Pairs the preview screen's view and presenter interfaces: the presenter runs the fetch, rename
 * and delete requests and reports each result through the matching view method.
 */
package com.brararex.app.module.preview;

import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.http.base.IPresenter;
import com.brararex.app.http.base.IView;

public class PreviewMaterialContract {

    public interface IPreviewView extends IView {
        void setCloudRes(MaterialDetailBean materialDetailBean);
        void setCloudResError(String error);
        void renameMaterial(String filename);
        void deleteMaterial();
    }
    public interface IPreviewPresenter extends IPresenter{
        void getCloudRes(String materialId);
        void renameMaterial(String filename, String fileId);
        void deleteMaterial(String materialId);
    }
}
