/*
 * Displays one material (an image, a document or a PPT) fetched by the id in the launching intent.
 * initView reads the id and shows a spinner, initData asks the presenter for the detail, and the
 * presenter answers through setMaterialDetail, which stores mDetailBean, sets which views are
 * visible, then loads either the image through Glide or the resource player with the global id and
 * play token. Clicks on bound views drive back, full-screen toggling, page turning, rename, delete
 * and launching a recording. A successful rename or delete is also passed to a MaterialListModel,
 * and a delete closes the screen.
 */
package com.brararex.app.module.preview.material;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.entity.PlayerError;
import com.weldemex.cloud.entity.PlayerParam;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.weldemex.cloud.view.ResourcePlayer;
import com.weldemex.lib.common.Const;
import com.weldemex.recordvideo.bean.RecordInitParam;
import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.bean.UserBean;
import com.brararex.app.module.recording.ESRecordVideo;
import com.brararex.app.utils.EventUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.imageview.GestureImageView;
import com.brararex.app.viewmodel.MaterialListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewMaterialActivity extends BaseActivity<PreviewMaterialPresenter> implements PreviewMaterialContract.IPreviewView {

    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.resource_player)
    ResourcePlayer esPlayerView;
    @BindView(R.id.photo_view)
    GestureImageView photoView;
    @BindView(R.id.pd_loading)
    ProgressBar mPdLoading;
    @BindView(R.id.tv_cloud_transcoding)
    TextView tvCloudTranscoding;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_bar_doc)
    RelativeLayout rlBarDoc;
    @BindView(R.id.iv_doc_full)
    ImageView ivDocFull;
    @BindView(R.id.ll_ppt)
    LinearLayout llPPT;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.rl_bar_top)
    RelativeLayout rlBarTop;
    @BindView(R.id.tv_bar_top_title)
    TextView tvBarTopTitle;
    @BindView(R.id.view_nav)
    ConstraintLayout viewNav;

    /**
     * Null until setMaterialDetail runs; the record click, showRenameDialog and isPPTMaterial
     * check for null, while isImg and refreshMaterialList expect it to be set already.
     */
    private DetailBean mDetailBean;
    /**
     * Taken from the "id" intent extra; it is used to fetch the detail, to delete, in analytics
     * events and in list refresh params.
     */
    private String mMaterialId;
    /**
     * Flipped only inside fullScreen(); onBackPressed reads it so that back leaves full screen
     * before leaving the screen.
     */
    private boolean isFullScreen = false;//是否全屏
    private LoadDialog mLoadDialog;

    /**
     * Given to the player in loadESPlayData, so it fires only for non-image materials.
     */
    private PlayerEventListener mPPTPlayerEventListener = new PlayerEventListener() {

        @Override
        public void onError(PlayerError playerError) {

        }

        @Override
        public void onPrepared(String s) {
            // Hides the spinner made visible in initView once the player has content ready.
            mPdLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageChanged(int i, int i1) {

            // Current page over total, e.g. i = 3, i1 = 10 gives "3/10页".
            tvPageNum.setText(String.format("%d/%d页", i, i1));
        }

        @Override
        public void onPPTImageUrls(List<String> list) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_material;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.material_preview));
        mLoadDialog = LoadDialog.create(mContext);
        // initData calls into mPresenter, so it has to be assigned here before that call.
        mPresenter = new PreviewMaterialPresenter(this);
        mMaterialId = getIntent().getStringExtra("id");
        // The spinner stays up until the player reports onPrepared or dismissLoadingDialog hides
        // it, whichever comes first.
        mPdLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mPresenter.getMaterialDetail(mMaterialId);
    }

    //初始化数据
    private void initMaterialData() {
        // When success() is false the transcoding notice is shown, and the record button is also
        // refused with the same message in onClick.
        if (mDetailBean.success()) {
            tvCloudTranscoding.setVisibility(View.GONE);
        } else {
            tvCloudTranscoding.setVisibility(View.VISIBLE);
        }
        tvName.setText(mDetailBean.getFilename());
        tvBarTopTitle.setText(mDetailBean.getFilename());
        // Images use the gesture image view; every other type uses the player and gets the page
        // bar. The doc bar with the full-screen button shows in both cases.
        if (isImg()) {
            esPlayerView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.disableRotate();
            rlBarDoc.setVisibility(View.VISIBLE);
            llPPT.setVisibility(View.GONE);
        } else {
            esPlayerView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            rlBarDoc.setVisibility(View.VISIBLE);
            llPPT.setVisibility(View.VISIBLE);
        }
    }

    private void loadImageData(String url) {
        Glide.with(mContext)
                .load(url)
                .into(photoView);
    }

    /**
     * resNo and token come from the detail's global id and play token; the player reports back
     * through mPPTPlayerEventListener.
     */
    private void loadESPlayData(String resNo, String token) {

        // With no user stored, the player is given the fallback identity.
        UserBean userInfo = UserUtils.getUserOrFallback();
        PlayerParam playerParam = new PlayerParam.Builder().setResNo(resNo).setToken(token).setUserId(userInfo.getId()).setUserName(userInfo.getNickname()).addPlayerEventListener(mPPTPlayerEventListener).build();
        esPlayerView.load(playerParam);
    }

    @OnClick({R.id.iv_bar_top_back, R.id.iv_doc_full, R.id.tv_material_delete, R.id.tv_material_rename, R.id.iv_material_record, R.id.iv_page_left, R.id.iv_page_right})
    public void onClick(View view) {
        // Each case matches one of the ids listed in @OnClick; the binding class wires all of them
        // to this method.
        switch (view.getId()) {
            case R.id.iv_bar_top_back:
                onBackPressed();
                break;
            case R.id.iv_doc_full:
                fullScreen();
                break;
            case R.id.tv_material_delete:
                showDeleteDialog();
                break;
            case R.id.tv_material_rename:
                showRenameDialog();
                break;
            case R.id.iv_material_record:
                // Recording needs a loaded detail that reports success(); otherwise the tap is
                // ignored or answered with a toast.
                if (mDetailBean == null) {
                    return;
                }
                if (!mDetailBean.success()) {
                    ToastUtils.showShort(getString(R.string.cloud_transcoding));
                    return;
                }
                launchRecordActivity();
                break;
            case R.id.iv_page_left:
                esPlayerView.prevPage();
                break;
            case R.id.iv_page_right:
                esPlayerView.nextPage();
                break;
            default:
                break;
        }

    }

    /**
     * Copies material id, name and user into the record params and picks a record mode from the
     * material type; a type other than image, document or ppt starts no recording.
     */
    private void launchRecordActivity() {
        UserBean userInfo = UserUtils.getUserOrFallback();
        RecordInitParam param = new RecordInitParam();
        param.setMaterialId(mDetailBean.getId());
        param.setMaterialName(mDetailBean.getFilename());
        param.setUserId(userInfo.getId());
        param.setUserName(userInfo.getNickname());
        param.setHearderDuration(Const.RECORD_HEARDER_DURATION);
        switch (mDetailBean.getType()) {
            case image:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_IMG, param);
                break;
            case document:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_DOC, param);
                break;
            case ppt:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_PPT, param);
                break;
        }
    }

    private boolean isPPTMaterial() {
        if (mDetailBean == null) {
            return false;
        }
        return mDetailBean.getType() == MaterialTypeEnum.ppt;
    }

    /**
     * Only called from initMaterialData and setMaterialDetail, both after mDetailBean has been
     * assigned.
     */
    private boolean isImg() {

        return mDetailBean.getType() == MaterialTypeEnum.image;
    }

    //全屏
    private void fullScreen() {
        // The same button toggles both ways. Entering makes rlPlay fill its parent, shows the
        // in-player top bar, hides the nav area, toolbar and status bar, and turns PPTs to
        // landscape. Leaving reverses each step.
        ViewGroup.LayoutParams layoutParams = rlPlay.getLayoutParams();
        if (!isFullScreen) {
            isFullScreen = true;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);
            rlBarTop.setVisibility(View.VISIBLE);
            viewNav.setVisibility(View.GONE);
            getRootToolbar().setVisibility(View.GONE);
            ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            ivDocFull.setSelected(true);
            if (isPPTMaterial()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Portrait is requested first so the layout below is rebuilt for the portrait width.
            if (isPPTMaterial()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            isFullScreen = false;
            // A height of 0 lets ConstraintLayout compute it from the 16:9 ratio set below, e.g. a
            // width of 1080 px gives a height of about 607 px.
            layoutParams.height = 0;
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);
            rlBarTop.setVisibility(View.GONE);
            viewNav.setVisibility(View.VISIBLE);
            getRootToolbar().setVisibility(View.VISIBLE);
            // The bar is reset before initImmersionBar reapplies the base activity's normal bar
            // setup, which clears the hidden status bar.
            ImmersionBar.with(this).reset().init();//取消全屏
            initImmersionBar();
            // The ratio is applied again from a cloned ConstraintSet so that rlPlay regains its
            // constrained size after being set to MATCH_PARENT.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(rlPlay.getId(), "16:9");
            constraintSet.applyTo(constraintLayout);
            ivDocFull.setSelected(false);
        }
    }

    private void showRenameDialog() {
        if (mDetailBean == null) {
            return;
        }
        EditDialog editDialog = new EditDialog(mContext);
        // The current name without its extension is prefilled and fully selected, so typing
        // replaces it.
        editDialog.setEditText(FileUtils.getFileNameNoEx(mDetailBean.getFilename()));
        editDialog.setSelectAll();//选择全部
        editDialog.setOnCallBackListener(new EditDialog.CallBackListener() {
            @Override
            public void onLeft(EditDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRight(EditDialog dialog, String text) {

                // An empty name keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort(R.string.name_not_empty);
                    return;
                }
                dialog.dismiss();
                // The text is sent exactly as typed; the extension stripped for display is not
                // appended here.
                mPresenter.renameMaterial(text, mDetailBean.getId());
            }
        });
        editDialog.show();
    }

    private void showDeleteDialog() {
        // Unlike rename, this needs no loaded detail, because deletion uses mMaterialId from the
        // intent.
        TitleDialogFragment deleteMaterialDialog = new TitleDialogFragment();
        deleteMaterialDialog.setMessageText("确认删除该素材？")
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        mPresenter.deleteMaterial(mMaterialId);
                    }
                });
        deleteMaterialDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void showLoadingDialog(String tag) {
        super.showLoadingDialog(tag);
        // Only the detail and rename requests show the modal dialog; delete passes an empty tag,
        // so it shows none.
        if ("get".equals(tag) || "rename".equals(tag)) {
            mLoadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog(String tag) {
        super.dismissLoadingDialog(tag);
        // Runs for every tag and also hides the spinner, so the spinner ends when the detail
        // request ends even if the player has not yet prepared.
        mLoadDialog.dismiss();
        mPdLoading.setVisibility(View.GONE);
    }

    @Override
    public void setMaterialDetail(DetailBean detailBean) {
        // The detail has to be stored before initMaterialData and isImg read it.
        mDetailBean = detailBean;
        initMaterialData();
        if (isImg()) {
            loadImageData(detailBean.getDownloadUrl());
        } else {
            // The global id is used as the player's resource number.
            loadESPlayData(detailBean.getGlobalId(), detailBean.getPlayToken());
        }
    }

    @Override
    public void setMaterialDetailError(String displayMessage) {
        ToastUtils.showShort(displayMessage);
    }

    @Override
    public void renameMaterial(String filename) {
        // filename is the string returned by the rename request. It is stored in the detail so
        // that refreshMaterialList sends the new name.
        EventUtils.onEvent(mContext, "material_rename", mMaterialId);
        mDetailBean.setFilename(filename);
        tvName.setText(filename);
        ToastUtils.showShort(getString(R.string.change_success));
        refreshMaterialList(false);
    }

    @Override
    public void renameMaterialError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void deleteMaterial() {
        EventUtils.onEvent(mContext, "material_delete", mMaterialId);
        ToastUtils.showShort(getString(R.string.delete_success));
        // The list is told about the delete before finish() closes this screen.
        refreshMaterialList(true);
        finish();
    }

    /**
     * Sends materialId and the current filename; isDelete picks delete() over refresh() on the
     * MaterialListModel obtained through ViewModelProviders for this activity.
     */
    private void refreshMaterialList(boolean isDelete) {
        Map<String, String> param = new HashMap<>();
        param.put("materialId", mMaterialId);
        param.put("name", mDetailBean.getFilename());
        MaterialListModel materialListModel = ViewModelProviders.of(this).get(MaterialListModel.class);
        if (isDelete) {
            materialListModel.delete(param);
        } else {
            materialListModel.refresh(param);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            fullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released on destroy so its resources are freed with the activity.
        if (esPlayerView != null) {
            esPlayerView.release();
        }
    }
}
