/*
 * Drives the main screen: it loads the school plugin info bound to a base URL and handles files
 * that other apps send to or open with this app. receiveActionSend filters the intent and sends
 * users who are not logged in to login. It then switches to the material tab and hands the
 * resolved local path to the view, with a flag that marks images. setImageZip compresses an image,
 * and checkFileSize enforces a size limit on other files; both pass the resulting path on through
 * view.checkNetConfig. Asynchronous work is registered through addDisposable from BasePresenter.
 */
package com.brararex.app.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldemex.lib.common.Const;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.biz.service.SchoolService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UriUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class MainPresenter extends BasePresenter<MainContract.IBaseView> implements MainContract.IBasePresenter {

  private SchoolService schoolService;

  private VideoService videoService;

  public MainPresenter(MainContract.IBaseView baseView) {
    super(baseView);
    schoolService = ServiceFactory.getSchoolService();
    videoService = ServiceFactory.getVideoServce();
  }

  @Override
  public void getBindSchoolPluginInfo(String baseUrl) {
    // The subscription is handed to addDisposable as soon as it starts, and a successful result
    // goes straight to the view.
    schoolService.getBindSchoolPluginInfo(baseUrl)
      .doOnSubscribe(this::addDisposable)
      .subscribe(new CommonSubscriber<SchoolPluginInfoBean>() {
        @Override
        public void onSuccess(SchoolPluginInfoBean bean) {
          view.setBindSchoolPluginInfo(bean);
        }

        @Override
        public void onFail(ApiException e) {

        }
      });
  }

  @Override
  public void receiveActionSend(Intent intent) {
    String action = intent.getAction();
    //获取文件的mimeType
    String mimeType = intent.getType();
    // Only ACTION_VIEW or ACTION_SEND with a MIME type goes on; any other intent, such as a plain
    // launcher start, returns without feedback.
    if (mimeType == null
      || !(Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action))) {
      return;
    }

    //未登录
    if (ApiTokenUtils.getUserInfo() == null) {
      view.launchLogin();
      return;
    }
    //判断支持的文件格式
    if (!FileUtils.checkMIMEType(mimeType)) {
      ToastUtils.showShort(R.string.no_support_current_file_or_content);
      return;
    }

    // The tab switches before the URI is resolved, so the material tab stays selected even when a
    // later check returns early.
    view.changeFragment(MainTabEnum.TAB_MATERIAL);

    //获取系统file.path
    Uri uri = intent.getData();
    // ACTION_VIEW carries the file in the data URI and ACTION_SEND usually carries it in
    // EXTRA_STREAM, so EXTRA_STREAM is the fallback.
    if (uri == null) {
      uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
    if (uri == null) {
      ToastUtils.showShort(R.string.no_support_current_file_or_content);
      return;
    }
    String filePath = UriUtils.getFileFromUri(WeldemexApp.baseApp, uri);
    // An empty path returns silently, while a missing URI above shows a toast.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    // The image flag comes from the MIME prefix: image/jpeg gives true, and application/pdf gives
    // false.
    view.setActionSend(filePath, mimeType.startsWith("image/"));
  }

  /**
   * Both this method and checkFileSize end in view.checkNetConfig, so the view's next step is the
   * same for compressed images and for size-checked documents.
   */
  @Override
  public void setImageZip(String imageFile) {
    // Compresses to at most 1280 px wide at quality 90 on the io scheduler, then passes the new
    // file's path on the main thread. Errors are printed and shown to the user as a toast.
    addDisposable(new Compressor(view.getContext())
            .setMaxWidth(1280)
            .setQuality(90)
            .compressToFileAsFlowable(new File(imageFile))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(file -> view.checkNetConfig(file.getAbsolutePath()),
                    throwable -> {
                      throwable.printStackTrace();
                      ToastUtils.showShort(R.string.no_support_current_file_or_content);
                    }));
  }

  @Override
  public void checkFileSize(String imageFile) {
    File file = new File(imageFile);
    String extensionName = FileUtils.getExtensionName(imageFile);
    // Any extension containing ppt or PPT, such as pptx, uses the PPT limit, and others such as
    // pdf use the document limit; a mixed-case extension like Ppt falls to the document branch.
    if (extensionName.contains("ppt") || extensionName.contains("PPT")) {
      // The comparison is strict, so a file exactly at the limit is accepted.
      if (FileUtils.getFileSize(file) > Const.MAX_PPT_SIZE) {
        ToastUtils.showShort("PPT最大支持50MB");
      } else {
        view.checkNetConfig(imageFile);
      }
    } else {
      if (FileUtils.getFileSize(file) > Const.MAX_DOC_SIZE) {
        ToastUtils.showShort("文档最大支持10MB");
      } else {
        view.checkNetConfig(imageFile);
      }
    }
  }

}
