/*
 * Connects a ProgressWebView to page events. It drives the view's progress bar, passes page titles
 * to the view's callback, shows JavaScript alerts as dialogs, and answers file-upload requests
 * with a picked photo. An upload request stores the page's callback and asks for storage
 * permissions. Once they are granted, it opens the picker through PhotoUtil and registers a result
 * callback on the view's BridgePluginContext. When the host passes the activity result there, the
 * stored upload callback receives the file Uri or null and is then cleared.
 */
package com.brararex.app.view.webview;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brararex.app.R;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.photo.PhotoUtil;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

public class ESWebChromClient extends WebChromeClient {

    ProgressWebView mWebview;

    /**
     * Pending upload callbacks, one per WebView entry point. Each is set when the page asks for a
     * file and set back to null once it has been answered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public ESWebChromClient(ProgressWebView webView) {
        this.mWebview = webView;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any other value, for example 40, makes the bar visible again
        // if it was hidden and sets it to 40.
        if (newProgress == 100) {
            mWebview.progressbar.setVisibility(View.GONE);
        } else {
            if (mWebview.progressbar.getVisibility() == View.GONE) mWebview.progressbar.setVisibility(View.VISIBLE);
            mWebview.progressbar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && !view.getUrl().contains(title) && mWebview.callBack != null) {
            mWebview.callBack.showTitle(title);
        }
    }



    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        b2.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认", null);

        b2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        b2.create().show();
        // The alert is confirmed as soon as the dialog is shown, so page script carries on without
        // waiting for the button. Returning true stops WebView from showing its own alert.
        result.confirm();
        return true;
    }



    //Android 5.0以下
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadCallbackBelow = uploadMsg;
        checkPermission();
    }

    //Android 5.0以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL =  filePathCallback;
        checkPermission();
        // Returning true tells WebView that this code takes over the chooser and will answer
        // through filePathCallback.
        return true;

    }


    private void checkPermission(){
        RxPermissions rxPermissions = new RxPermissions(mWebview.mActivity);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(b -> {
                    // RxPermissions emits true only when both storage permissions are granted.
                    if (b) {
                        takePhoto();
                    } else {
                        // On denial, each pending callback gets null so the page is not left
                        // waiting for a file. Both are then cleared.
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(null);
                            mUploadCallbackBelow = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        // Offers a dialog whose confirm button opens the app's permission
                        // settings. Cancel only dismisses it.
                        TitleDialogFragment dialogFragment = new TitleDialogFragment();
                        dialogFragment.setMessageText(mWebview.mActivity.getString(R.string.permission_read_write_external_storage))
                                .setConfirmText(mWebview.mActivity.getString(R.string.go_setting))
                                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                                    @Override
                                    public void onCancel(TitleDialogFragment fragment) {
                                        fragment.dismissDialog(mWebview.mActivity.getSupportFragmentManager());
                                    }

                                    @Override
                                    public void onConfirm(TitleDialogFragment fragment) {
                                        fragment.dismissDialog(mWebview.mActivity.getSupportFragmentManager());
                                        SystemUtils.launchPermissionSetting(mWebview.mActivity);
                                    }
                                });
                        dialogFragment.showDialog(mWebview.mActivity.getSupportFragmentManager());
                    }
                });
    }

    private void takePhoto(){
        PhotoUtil.pickPhoto(mWebview.mActivity);
        // The callback is registered right after the picker is launched. Because it replaces any
        // earlier one, only the latest upload request handles the result. The older single-Uri
        // callback is checked before the array callback.
        mWebview.getBridgePluginContext().setActivityResult(new BridgePluginContext.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                if (mUploadCallbackBelow != null) {
                    chooseBelow(requestCode,data);
                } else if (mUploadCallbackAboveL != null) {
                    chooseAbove(requestCode,data);
                } else {
                    ToastUtils.showShort("发生错误");
                }
            }
        });
    }

    /**
     * <=android 4.4
     * @param requestCode
     * @param data
     */
    private void chooseBelow(int requestCode, Intent data) {
        // Only request code REQUEST_CODE_PHOTO counts as a picker result; any other code or null
        // data delivers null, which cancels the upload.
        if (PhotoUtil.REQUEST_CODE_PHOTO == requestCode) {
            if (data != null) {
                ArrayList<Photo> result = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // Only the first picked photo is used. Its file path is turned into a file Uri.
                Uri result1 = Uri.fromFile(new File(result.get(0).path));
                mUploadCallbackBelow.onReceiveValue(result1);
            } else {
                mUploadCallbackBelow.onReceiveValue(null);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }

        // Clearing the callback sends the next result to whichever callback is pending then, and
        // stops this one being answered twice.
        mUploadCallbackBelow = null;
    }

    /**
     * >=android 5.0
     * @param requestCode
     * @param data
     */
    private void chooseAbove(int requestCode, Intent data) {
        // Same rules as chooseBelow, but the Uri is wrapped in a one-element array, as the array
        // callback expects.
        if (PhotoUtil.REQUEST_CODE_PHOTO == requestCode) {
            if (data != null) {
                ArrayList<Photo> result = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                Uri result1 = Uri.fromFile(new File(result.get(0).path));
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result1});
            }
            else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        }
        else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }

        // Cleared so that a later result does not reach an upload request that has already been
        // answered.
        mUploadCallbackAboveL = null;
    }
}
