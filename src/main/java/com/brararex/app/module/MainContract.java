/*
 * Pairs the main screen's view and presenter interfaces: the presenter loads the bound school
 * plugin info and handles incoming shared files, and the view methods are the callbacks it drives:
 * changing tabs, taking the file, checkNetConfig and opening login.
 */
package com.brararex.app.module;

import android.content.Intent;

import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.SchoolPluginInfoBean;

public class MainContract {

    public interface IBaseView extends com.brararex.app.http.base.IBaseView {

        //获取绑定的学校信息成功
        void setBindSchoolPluginInfo(SchoolPluginInfoBean bean);

        //改变显示tab
        void changeFragment(MainTabEnum position);

        //设置分享进来的文件
        void setActionSend(String filePath, boolean isImage);

        //检查网络配置
        void checkNetConfig(String filePath);

        //启动登录页
        void launchLogin();
    }

    /**
     * Implemented by MainPresenter, where receiveActionSend, setImageZip and checkFileSize each
     * end in a call to one of the view methods above.
     */
    public interface IBasePresenter extends com.brararex.app.http.base.IBasePresenter {

        //获取绑定的学校插件信息
        void getBindSchoolPluginInfo(String baseUrl);

        //接受文件分享
        void receiveActionSend(Intent intent);

        //压缩图片
        void setImageZip(String imageFile);

        //验证文件大小
        void checkFileSize(String imageFile);

    }

}
