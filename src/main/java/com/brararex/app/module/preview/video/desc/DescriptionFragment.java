/*
 * Shows the details panel for the video being previewed: title, time, size, a cloud icon, a
 * description and share buttons. All data and every action go through the host
 * PreviewVideoActivity. initView casts the host from mActivity, so initView must run before
 * initData. setViewData and setCloseShareState are public and can be called again to refresh the
 * views when the activity's data changes. Clicks are routed through onClick to the activity, and
 * the QQ share first asks for storage permission.
 */
package com.brararex.app.module.preview.video.desc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class DescriptionFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.iv_cloud)
    ImageView ivCloud;
    @BindView(R.id.group_desc)
    Group groupDesc;
    @BindView(R.id.tv_desc_edit)
    TextView tvDescEdit;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_share_close)
    LinearLayout llShareClose;

    /**
     * Host activity, set in initView. When it is null, setViewData returns at once and
     * setCloseShareState leaves the close-share button unselected.
     */
    private PreviewVideoActivity mVideoActivity;
    /**
     * Assigned only on the local-video branch of setViewData. For cloud videos it keeps whatever
     * value it had before.
     */
    private LocalVideoBean mLocalVideo;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_desc, container, false);
    }

    @Override
    protected void initView(View root) {
        mVideoActivity = (PreviewVideoActivity) mActivity;

        // School-version builds hide the whole description group, which holds both the edit prompt
        // and the description text.
        if (UserUtils.isSchoolVersion()) {
            groupDesc.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        setViewData();
        setCloseShareState();
    }

    public void setViewData() {
        if (mVideoActivity == null) {
            return;
        }
        // The cloud icon follows isCloud alone, whichever branch below fills the text fields.
        ivCloud.setVisibility(mVideoActivity.isCloud() ? View.VISIBLE : View.GONE);
        // Local videos take name, time and size from the LocalVideoBean, and other videos take
        // them from the server's DetailBean. Both branches format the time as "yyyy-MM-dd HH:mm"
        // and the size with FileUtils.
        if (mVideoActivity.isLocal()) {
            mLocalVideo = mVideoActivity.getLocalVideoBean();
            tvTitle.setText(mLocalVideo.getFileName());
            tvTime.setText(DateTimeUtils.msToString(mLocalVideo.getTime(), "yyyy-MM-dd HH:mm"));
            tvSize.setText(FileUtils.formatFileSize(mContext, mLocalVideo.getFileSize()));
        } else {
            DetailBean detailBean = mVideoActivity.getDetailData();
            // With no detail data yet, the title, time and size keep their old text, and the
            // description block below is skipped too.
            if (detailBean == null) {
                return;
            }
            tvTitle.setText(detailBean.getFilename());
            tvTime.setText(DateTimeUtils.msToString(detailBean.getCreatedTime(), "yyyy-MM-dd HH:mm"));
            tvSize.setText(FileUtils.formatFileSize(mContext, detailBean.getFileSize()));
        }
        // The description is read only from DetailBean, even for local videos. When the bean is
        // missing or its description is empty (for example ""), the edit prompt is shown and the
        // text view is hidden.
        if (mVideoActivity.getDetailData() == null || TextUtils.isEmpty(mVideoActivity.getDetailData().getDescription())) {
            tvDescEdit.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDescEdit.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(mVideoActivity.getDetailData().getDescription());
        }
    }

    public void setCloseShareState() {
        // llShareClose is null before binding and after unbind, so this check lets the method be
        // called at any time.
        if (llShareClose == null) {
            return;
        }
        // The button is selected only for a cloud video whose detail data reports it as shared.
        // Any missing piece leaves it unselected, and that selected state decides in onClick
        // whether a tap does anything.
        if (mVideoActivity == null || !mVideoActivity.isCloud() || (mVideoActivity.getDetailData() == null || !mVideoActivity.getDetailData().isShare())) {
            llShareClose.setSelected(false);
        } else {
            llShareClose.setSelected(true);
        }
    }


    @OnClick({R.id.tv_desc_edit, R.id.ll_share_close, R.id.ll_share_qq, R.id.ll_share_wx, R.id.ll_share_wx_circle, R.id.ll_share_ding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_desc_edit:
                //编辑描述
                setEditIntroduction();
                break;
            case R.id.ll_share_close:
                //关闭分享
                if (llShareClose.isSelected()) {
                    setCloseShare();
                }
                break;
            case R.id.ll_share_qq:
                //分享到qq
                checkStoragePermission();
                break;
            case R.id.ll_share_wx:
                //分享到微信
                setShareVideo(ShareTypeEnum.WEIXIN);
                break;
            case R.id.ll_share_wx_circle:
                //分享到微信朋友圈
                setShareVideo(ShareTypeEnum.WEIXIN_CIRCLE);
                break;
            case R.id.ll_share_ding:
                //分享到钉钉
                setShareVideo(ShareTypeEnum.DINGDING);
                break;
        }
    }

    /**
     * 关闭分享
     */
    private void setCloseShare() {
        mVideoActivity.setCloseShare();
    }

    /**
     * 分享视频
     */
    private void setShareVideo(ShareTypeEnum shareType) {
        mVideoActivity.setShareVideo(shareType);
    }

    /**
     * 编辑描述
     */
    private void setEditIntroduction() {
        mVideoActivity.setEditDesc();
    }

    /**
     * 检测存储权限
     */
    private void checkStoragePermission() {
        // The request asks for both read and write at once. RxPermissions emits a single true only
        // when every listed permission is granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                setShareVideo(ShareTypeEnum.QQ);
            } else {
                // On denial, a dialog explains why and offers to open the app's permission
                // settings.
                showPermissionDialog(getString(R.string.permission_read_write_external_storage));
            }
        });
    }

    /**
     * 权限提示的弹窗
     *
     * @param hintMsg
     */
    private void showPermissionDialog(String hintMsg) {
        // Shown on the child fragment manager. Both buttons dismiss the dialog, and confirm also
        // opens the system settings through SystemUtils.
        TitleDialogFragment dialog = new TitleDialogFragment();
        dialog.setMessageText(hintMsg)
                .setConfirmText(getString(R.string.go_setting))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getChildFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getChildFragmentManager());
                        SystemUtils.launchPermissionSetting(mContext);
                    }
                });
        dialog.showDialog(getChildFragmentManager());
    }
}
