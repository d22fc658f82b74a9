/*
 * Shows one material passed in under the "data" extra, either as a zoomable image loaded by Glide
 * or in the cloud resource player for every other type, and lets the user go full screen, page
 * through, rename, delete or start recording it. initView reads the bean and picks the image or
 * player views, initData asks the presenter for play details, and setCloudRes feeds them to the
 * loader chosen by isImg. Rename and delete go through dialogs to the presenter, whose callbacks
 * update the bean and post sticky EventBus messages carrying it. The full-screen flag is shared by
 * the expand button and the back handling.
 */
package com.brararex.app.module.preview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.entity.PlayerParam;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.weldemex.cloud.view.ResourcePlayer;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.bean.UserBean;
import com.brararex.app.module.recording.RecordDocActivity;
import com.brararex.app.module.recording.RecordImgActivity;
import com.brararex.app.module.recording.RecordPPTActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.imageview.GestureImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 素材预览
 */
public class PreviewMaterialActivity extends BaseActivity<PreviewMaterialPresenter> implements PreviewMaterialContract.IPreviewView {

    /**
     * Parent whose constraint set is cloned to restore the 16:9 ratio when leaving full screen.
     */
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.pd_loading)
    ProgressBar mPdLoading;
    @BindView(R.id.resource_player)
    ResourcePlayer esPlayerView;
    @BindView(R.id.photo_view)
    GestureImageView photoView;
    @BindView(R.id.tv_cloud_transcoding)
    TextView tvCloudTranscoding;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_doc_full)
    ImageView ivDocFull;
    @BindView(R.id.rl_bar_doc)
    RelativeLayout rlBarDoc;
    @BindView(R.id.ll_ppt)
    LinearLayout llPPT;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    /**
     * Container that fullScreen resizes between the whole screen and a 16:9 box.
     */
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;

    /**
     * Blocking dialog shown only for the initial fetch labelled "get"; see showLoadingDialog.
     */
    private LoadDialog loadDialog;
    /**
     * Material being previewed; rename updates its filename in place, and both sticky events carry
     * this same instance.
     */
    private MaterialBean materialBean;
    /**
     * Fixed in initView from the material type; decides whether setCloudRes uses the download URL
     * or the player token.
     */
    private boolean isImg = false;
    /**
     * True while rlPlay fills the screen; only fullScreen changes it, and onBackPressed reads it.
     */
    private boolean isFullScreen = false;


    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.material_preview));
        loadDialog = LoadDialog.create(mContext);
        // Created here rather than in initData, which calls it, so initView must run first.
        mPresenter = new PreviewMaterialPresenter(this);
        // The caller must put a MaterialBean under "data"; without it materialBean is null and the
        // next call throws NullPointerException.
        materialBean = (MaterialBean) getIntent().getSerializableExtra("data");
        // The spinner stays until the player reports onPrepared or the fetch ends and
        // dismissLoadingDialog hides it.
        mPdLoading.setVisibility(View.VISIBLE);

        // The transcoding notice shows while success() is false; the record button checks the same
        // flag.
        if (materialBean.success()) {
            tvCloudTranscoding.setVisibility(View.GONE);
        } else {
            tvCloudTranscoding.setVisibility(View.VISIBLE);
        }
        //素材内容需要显示的类型
        isImg = materialBean.getType() == MaterialTypeEnum.image;
        if (isImg) {
            esPlayerView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.disableRotate();
            rlBarDoc.setVisibility(View.VISIBLE);
            // Both branches show the bottom bar; only the page controls in llPPT differ, hidden
            // for images.
            llPPT.setVisibility(View.GONE);
        } else {
            esPlayerView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            rlBarDoc.setVisibility(View.VISIBLE);
            llPPT.setVisibility(View.VISIBLE);
        }

        tvName.setText(materialBean.getFilename());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_material;
    }

    @Override
    protected void initData() {
        // Loading state and results come back through showLoadingDialog, setCloudRes or
        // setCloudResError.
        mPresenter.getCloudRes(materialBean.getId());
    }

    /**
     * 展示图片
     */
    private void loadImageData(String imgUrl) {
        Glide.with(mContext).load(imgUrl).into(photoView);
    }

    /**
     * 使用es播放器
     *
     * @param resNo
     * @param playToken
     */
    private void loadESPlayData(String resNo, String playToken) {
        //未获取到用户信息时使用默认的userId和userName
        UserBean userInfo = ApiTokenUtils.getUserInfo();
        // Fallback identity used when getUserInfo returns null; both values are replaced together
        // when a user is present.
        String userId = "1", userName = "userName";
        if (userInfo != null) {
            userId = userInfo.getId();
            userName = userInfo.getNickname();
        }

        // The listener reports readiness and page changes back to this screen; it is a field
        // initializer, so it already exists when this runs.
        PlayerParam param = new PlayerParam.Builder()
                .setResNo(resNo)
                .setToken(playToken)
                .setUserId(userId)
                .setUserName(userName)
                .addPlayerEventListener(mPPTPlayerEventListener)
                .build();

        esPlayerView.load(param);
    }

    @OnClick({R.id.iv_doc_full, R.id.iv_page_left, R.id.iv_page_right, R.id.tv_material_record, R.id.tv_material_rename, R.id.tv_material_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_doc_full:
                fullScreen();
                break;
            case R.id.iv_page_left:
                esPlayerView.prevPage();
                break;
            case R.id.iv_page_right:
                esPlayerView.nextPage();
                break;
            case R.id.tv_material_record:
                // Recording needs a transcoded material, so an unfinished one only gets a toast.
                if (!materialBean.success()) {
                    ToastUtils.showShort(getString(R.string.cloud_transcoding));
                    return;
                }
                launchRecordActivity();
                break;
            case R.id.tv_material_rename:
                showRenameDialog();
                break;
            case R.id.tv_material_delete:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    private void launchRecordActivity() {
        Intent intent;
        // image goes to the image recorder, document to the doc recorder, and every other type to
        // the PPT recorder; the same bean is passed on under "data".
        switch (materialBean.getType()) {
            case image:
                intent = new Intent(mActivity, RecordImgActivity.class);
                break;
            case document:
                intent = new Intent(mActivity, RecordDocActivity.class);
                break;
            default:
                intent = new Intent(mActivity, RecordPPTActivity.class);
                break;
        }
        intent.putExtra("data", materialBean);
        startActivity(intent);
    }

    private void fullScreen() {
        // Mutates rlPlay's existing params in place and reapplies them so the layout is redone.
        ViewGroup.LayoutParams layoutParams = rlPlay.getLayoutParams();
        if (!isFullScreen) {
            isFullScreen = true;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);
            // The button's selected state mirrors isFullScreen: true on entering, false on
            // leaving.
            ivDocFull.setSelected(true);
        } else {
            isFullScreen = false;
            // Height 0 together with the 16:9 ratio set below lets the constraint layout derive
            // height from width, e.g. a 1080 px wide box becomes about 608 px tall; the ratio is
            // set again on each exit.
            layoutParams.height = 0;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);

            ConstraintSet cSet = new ConstraintSet();
            cSet.clone(constraintLayout);
            cSet.setDimensionRatio(rlPlay.getId(), "16:9");
            cSet.applyTo(constraintLayout);
            ivDocFull.setSelected(false);
        }
    }

    private void showRenameDialog() {
        EditDialog editDialog = new EditDialog((mContext));
        // Prefills the current name without its extension and selects it all, so typing replaces
        // it.
        editDialog.setEditText(FileUtils.getFileNameNoEx(materialBean.getFilename()));
        editDialog.setSelectAll();
        editDialog.setOnCallBackListener(new EditDialog.CallBackListener() {
            @Override
            public void onLeft(EditDialog editDialog) {
                editDialog.dismiss();
            }

            @Override
            public void onRight(EditDialog editDialog, String fileName) {
                editDialog.dismiss();
                // The typed name is sent as is; the title changes only when renameMaterial reports
                // the server's result.
                mPresenter.renameMaterial(fileName, materialBean.getId());
            }
        });
        editDialog.show();
    }

    private void showDeleteDialog() {
        TitleDialogFragment titleDialog = new TitleDialogFragment();
        titleDialog.setMessageText("确认删除该素材")
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment alertDialog) {
                        alertDialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment alertDialog) {
                        alertDialog.dismissDialog(getSupportFragmentManager());
                        // Dismisses first, then starts the request; success finishes this activity
                        // through deleteMaterial.
                        mPresenter.deleteMaterial(materialBean.getId());
                    }
                });
        titleDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void showLoadingDialog(String lable) {
        super.showLoadingDialog(lable);
        // Only the fetch labelled "get" shows the blocking dialog; for any other label only the
        // base class reacts.
        if ("get".equals(lable)) loadDialog.show();
    }

    @Override
    public void dismissLoadingDialog(String lable) {
        super.dismissLoadingDialog(lable);
        // Dismisses the dialog and hides the spinner for every label, so the end of a rename or
        // delete also hides the spinner.
        loadDialog.dismiss();
        mPdLoading.setVisibility(View.GONE);
    }

    @Override
    public void setCloudRes(MaterialDetailBean materialDetail) {
        // Same choice as in initView: images use the download URL, everything else the global id
        // and play token.
        if (isImg) {
            loadImageData(materialDetail.getDownloadUrl());
        } else {
            loadESPlayData(materialDetail.getGlobalId(), materialDetail.getPlayToken());
        }
    }

    @Override
    public void setCloudResError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void renameMaterial(String filename) {
        // Updates the shared bean first, so the sticky event and later record launches see the new
        // name.
        materialBean.setFilename(filename);
        tvName.setText(filename);
        ToastUtils.showShort(getString(R.string.change_success));
        // Sticky, so a subscriber registering later still receives it; this posts code 5, while
        // deletion posts 6 with the same bean.
        EventBus.getDefault().postSticky(new MessageEvent<>(materialBean, 5));
    }

    @Override
    public void deleteMaterial() {
        ToastUtils.showShort(getString(R.string.delete_success));
        EventBus.getDefault().postSticky(new MessageEvent<>(materialBean, 6));
        // Closes the preview once the deletion event is posted.
        this.finish();
    }

    /**
     * Player callbacks: onPrepared hides the spinner, page changes update the counter, and the
     * image URL list is ignored.
     */
    private PlayerEventListener mPPTPlayerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared(String o) {
            mPdLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPPTImageUrls(List<String> list) {
        }

        @Override
        public void onPageChanged(int i, int i1) {
            // First argument goes before the slash and second after, e.g. 3 and 12 give "3/12页".
            tvPageNum.setText(String.format("%d/%d页", i, i1));
        }
    };

    @Override
    public void onBackPressed() {
        // In full screen, back only shrinks the view; a second press leaves the screen.
        if (isFullScreen) {
            fullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the release in case the player reference is null by the time this runs.
        if (esPlayerView != null) {
            esPlayerView.release();
        }
    }

}
