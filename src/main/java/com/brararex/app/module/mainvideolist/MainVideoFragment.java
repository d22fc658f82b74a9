/*
 * Drives the main video list screen, which merges local recordings with cloud videos, searches and
 * pages through them, uploads local files and shares cloud ones. VideoPresenter fetches data and
 * calls back through the IVideoListView methods. Local ViewModel observers deliver rename, delete,
 * rebind and save events into the same list. Uploads run through the shared OkUpload instance.
 * Their progress reaches the list rows and the progress dialog through DefUploadListener, which is
 * registered under a tag and unregistered in onDestroy. The offset field is shared between paging,
 * skeleton hiding and load-more handling, so it must be set before each getListData call.
 */
package com.brararex.app.module.mainvideolist;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.lib.common.Const;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.bean.SaveVideosDataBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadBean;
import com.brararex.app.bean.UploadExtraBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.ClipUtils;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.KeyboardUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.utils.upload.UploadUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.ProgressDialog;
import com.brararex.app.view.dialog.ShareDialogFragment;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.viewmodel.SaveVideoModel;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;
import com.brararex.app.viewmodel.VideoListModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainVideoFragment extends BaseFragment<VideoPresenter> implements VideoContract.IVideoListView {

    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.tv_search_clear)
    TextView tvSearchClear;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Backing list handed to the adapter; setVideoList may replace this reference with the list
     * returned by the presenter, so the click listeners always read the current one.
     */
    private List<VideoBean> mResultDatas = new ArrayList<>();
    private VideoAdapter mAdapter;
    /**
     * Paging start for the next fetch: 0 means a fresh first page, while a positive value appends
     * to the existing list.
     */
    private int offset = 0;
    private SkeletonScreen mSkeletonScreen;
    private MMKV mmkv;
    private OkUpload mOkUpload;
    /**
     * Most recently started upload; the progress dialog's cancel button removes only this task.
     */
    private UploadTask mUploadTask;
    private ProgressDialog uploadProgressDialog;
    private LoadDialog mLoadDialog;

    public MainVideoFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_video, container, false);
    }

    @Override
    protected VideoPresenter loadPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown again after being hidden, and re-reads pending upload
        // state into the rows before redrawing them.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkUploadList(mAdapter.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and the list listener is detached
        // afterwards, so later upload callbacks no longer touch this fragment's views.
        dismissUploadProgressDialog();
        super.onDestroy();
        unRegisterUpload();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mOkUpload = OkUpload.getInstance();
        // The shared upload pool's core size is held at one thread.
        mOkUpload.getThreadPool().setCorePoolSize(1);
    }

    @Override
    protected void initData() {
        super.initData();
        mLoadDialog = LoadDialog.create(mContext);
        mmkv = MMKV.defaultMMKV();
        // Only non-school versions ask the presenter to upload videos to the remote side.
        if (!UserUtils.isSchoolVersion()) {
            mPresenter.setUploadVideo2Remote();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VideoAdapter(R.layout.item_video, mResultDatas);
        recyclerView.setAdapter(mAdapter);
        // A zero change duration stops progress updates from making rows flicker through change
        // animations.
        recyclerView.getItemAnimator().setChangeDuration(0);
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        // The skeleton placeholder stays until dismissLoadingDialog sees a first-page load (offset
        // 0) finish.
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_video_skeleton)
                .show();

        // Switching the bound school reloads the list from the top through onRefresh.
        ViewModelProviders.of(this).get(SwitchBindSchoolModel.class).getContent().observe(this, string -> smartLayout.autoRefresh());
        // Map events edit or remove single rows in place rather than reloading the list; the empty
        // view is then re-evaluated.
        ViewModelProviders.of(this).get(VideoListModel.class).getContent().observe(this, map -> {
            refreshList(map);
            showEmpty();
        });
        SaveVideoModel saveVideoModel = ViewModelProviders.of(this).get(SaveVideoModel.class);
        // Cleared before observing, because a LiveData observer receives any value already held;
        // saveVideo ignores a null bean.
        saveVideoModel.clearData();
        saveVideoModel.getContent().observe(this, saveVideosDataBean -> saveVideo(saveVideosDataBean));

        initListener();
        getListData();
    }


    private void initListener() {
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page starts at the size of the presenter's network list rather than the
                // adapter list. For example, 20 fetched items give offset 20.
                offset = mPresenter.getNetList().size();
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                getListData();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes both the remote id and the local video bean so the preview can play either
            // source.
            PreviewVideoActivity.launch(mContext, mResultDatas.get(position).getId(), mResultDatas.get(position).getLocalVideoBean());
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_share:
                    // Cloud items go to sharing, after the storage permission check. Local-only
                    // items first ask the user to upload.
                    if (mResultDatas.get(position).isAtCloud()) {
                        checkStoragePermission(mResultDatas.get(position));
                    } else {
                        showUploadDialog(position);
                    }
                    break;
                case R.id.rl_progress:
                    // Tapping a row's progress area retries the upload through the same network
                    // check.
                    checkNetConfig(mResultDatas.get(position));
                    break;
                default:
                    break;
            }
        });
        etKey.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvSearchClear.setVisibility(View.VISIBLE);
            } else {
                tvSearchClear.setVisibility(View.GONE);
            }
        });
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            // The search key triggers autoRefresh, whose onRefresh resets offset to 0 and fetches
            // with the current text. Returning false lets the default IME handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                smartLayout.autoRefresh();
            }
            return false;
        });
    }

    private void checkStoragePermission(VideoBean item) {
        // If either storage permission is refused, the subscriber gets false and a dialog points
        // to the app settings instead of sharing.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showShareDialog(item);
                    } else {
                        showPermissionDialog(getString(R.string.permission_read_write_external_storage));
                    }
                });
    }

    private void saveVideo(SaveVideosDataBean saveVideosDataBean) {
        if (saveVideosDataBean == null) {
            return;
        }
        mPresenter.saveVideo(saveVideosDataBean);
    }

    @OnClick({R.id.tv_search_clear})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_clear) {
            etKey.setText("");
            etKey.clearFocus();
            // Clearing fetches directly rather than through autoRefresh, so no pull-down animation
            // is shown.
            offset = 0;
            getListData();
            KeyboardUtils.closeSoftKeyboard(getActivity());
        }
    }

    @Override
    public void onStickyMessage(MessageEvent event) {
        super.onStickyMessage(event);
        // Type 5 sticky events trigger a refresh. The event is then removed so it is not
        // redelivered when the fragment next subscribes.
        if (event.getType() == 5) {
            smartLayout.autoRefresh();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Expects the keys md5, videoId and type, plus globalId, name and filePath when updating. A
     * row with a local bean is matched by md5 when md5 is non-empty; otherwise it is matched by
     * server id. Only the first match changes, and then the method returns.
     */
    private void refreshList(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String md5 = map.get("md5");
        String videoId = map.get("videoId");
        String type = map.get("type");
        // A delete removes the matching row through the adapter, so the adapter and mResultDatas
        // stay in step.
        if ("delete".equals(type)) {
            for (int i = 0; i < mResultDatas.size(); i++) {
                if (mResultDatas.get(i).getLocalVideoBean() != null && !TextUtils.isEmpty(md5)) {
                    if (mResultDatas.get(i).getLocalVideoBean().getMd5().equals(md5)) {
                        mAdapter.remove(i);
                        return;
                    }
                } else {
                    if (mResultDatas.get(i).getId().equals(videoId)) {
                        mAdapter.remove(i);
                        return;
                    }
                }
            }
        } else {
            String globalId = map.get("globalId");
            String name = map.get("name");
            String filePath = map.get("filePath");
            for (int i = 0; i < mResultDatas.size(); i++) {
                if (mResultDatas.get(i).getLocalVideoBean() != null && !TextUtils.isEmpty(md5)) {
                    if (mResultDatas.get(i).getLocalVideoBean().getMd5().equals(md5)) {
                        // A local row matched by md5 takes its server id, global id, name and file
                        // path from the event. A row matched only by id just takes the new name.
                        VideoBean videoBean = mAdapter.getItem(i);
                        videoBean.setId(videoId);
                        videoBean.setGlobalId(globalId);
                        videoBean.setFilename(name);
                        videoBean.getLocalVideoBean().setFileName(name);
                        videoBean.getLocalVideoBean().setFilePath(filePath);
                        mAdapter.setData(i, videoBean);
                        return;
                    }
                } else {
                    if (mResultDatas.get(i).getId().equals(videoId)) {
                        VideoBean videoBean = mAdapter.getItem(i);
                        videoBean.setFilename(name);
                        mAdapter.setData(i, videoBean);
                        return;
                    }
                }
            }
        }
    }


    private void showPermissionDialog(String permissionText) {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        // The confirm button opens the system permission settings for this app.
        dialogFragment.setMessageText(permissionText)
                .setConfirmText(getString(R.string.go_setting)).setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
                SystemUtils.launchPermissionSetting(mContext);
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    private void showUploadDialog(int position) {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.upload_tip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.upload))
                .setMessageText(getString(R.string.this_video_uploaded_cannot_operated_is_uploaded));
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
                checkNetConfig(mResultDatas.get(position));
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }


    // Without Wi-Fi, ask first unless mobile data uploads were allowed
    private void checkNetConfig(VideoBean item) {
        boolean gprsAllow = mmkv.decodeBool("gprs_allow", false);
        // The expression reduces to "no Wi-Fi and mobile uploads not allowed". Example: on mobile
        // data with gprs_allow false, the dialog is shown; with it true, the upload starts at
        // once.
        if (!CommonUtils.isWiFiConnect(mContext) && (CommonUtils.isWiFiConnect(mContext) || !gprsAllow)) {
            showGPRSDialog(item);
        } else {
            setUpload(item);
        }
    }

    private void showGPRSDialog(VideoBean item) {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.prompt_gprs)).setMessageText(getString(R.string.prompt_gprs_msg))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.this_allow)).setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getChildFragmentManager());
                // Confirming allows this one upload only; the gprs_allow setting is not written
                // here.
                setUpload(item);
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    private void showShareDialog(VideoBean item) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setCallBackShare((fragment, shareTypeEnum) -> {
            fragment.dismissDialog(getChildFragmentManager());
                // The share URL request shows the loading dialog under the "share" type, and the
                // result comes back through setShareUrl.
                getShareUrl(item,shareTypeEnum);
        });
        shareDialogFragment.showDialog(getChildFragmentManager());
    }


    private void showEmpty() {
        if (mResultDatas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void setUpload(VideoBean item) {
        // Guards against repeated taps on rows that are already uploaded or still uploading,
        // before any token is requested.
        if (item.isAtCloud()) {
            ToastUtils.showShort(R.string.already_stored_in_cloud);
            return;
        }

        // status 2: upload in progress
        if (item.getUploadBean() != null && item.getUploadBean().getStatus() == 2) {
            ToastUtils.showShort(R.string.now_uploading);
            return;
        }
        // The dialog is shown before the token request, so token errors reach setUploadVideoError,
        // which dismisses it.
        showUploadProgressDialog();
        getUploadToken(item.getId(), item.getLocalVideoBean().getFilePath(), item.getLocalVideoBean().getMaterialId());
    }

    private void showUploadProgressDialog() {
        // A new dialog is created for each upload; the field keeps only the latest one for the
        // listener callbacks.
        uploadProgressDialog = new ProgressDialog(mContext);
        uploadProgressDialog.setTitle(getResources().getString(R.string.now_uploading));
        uploadProgressDialog.setOnCallBackListener((dialog, v) -> {
            dialog.dismiss();
            if (mUploadTask != null) {
                mUploadTask.remove();
            }
        });
        uploadProgressDialog.show();
    }

    private void getListData() {
        // Requests up to 1000 items from offset, filtered by the search text.
        mPresenter.getVideoList(etKey.getText().toString(), offset, 1000);
    }

    private void getUploadToken(String videoId, String pathUrl, String materialId) {
        File file = new File(pathUrl);
        // The file size is sent as a decimal string. The local path is carried through so
        // setUploadVideoToken knows which file to upload.
        mPresenter.getUploadVideoToken(videoId, materialId, file.getName(), FileUtils.getFileSize(file) + "", pathUrl);
    }


    /**
     * Reports a finished transfer with the uploader's file id and global id; the presenter then
     * calls finishUpdateVideo.
     */
    private void finishUpload(String videoId, UploadExtraBean uploadExtraBean) {
        mPresenter.finishUpdateVideo(videoId, uploadExtraBean.getFileId(), uploadExtraBean.getGlobalId());
    }

    private void getShareUrl(VideoBean videoBean, ShareTypeEnum shareTypeEnum) {
        mPresenter.getShareUrl(videoBean.getId(), videoBean.getFilename(), 365, shareTypeEnum);
    }

    @Override
    public void showLoadingDialog(String loadType) {
        super.showLoadingDialog(loadType);
        // Only the share, save and remote loads block the screen with a dialog. List loads rely on
        // the skeleton and the refresh header.
        if ("share".equals(loadType)||"save".equals(loadType)||"remote".equals(loadType)) {
            mLoadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog(String loadType) {
        super.dismissLoadingDialog(loadType);
        // Every load ends the refresh header, but only a first-page load removes the skeleton.
        if (offset == 0) {
            mSkeletonScreen.hide();
        }
        smartLayout.finishRefresh();
        if ("share".equals(loadType)||"save".equals(loadType)||"remote".equals(loadType)) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void setVideoList(List<VideoBean> dataBeanList) {
        // An empty page after the first one marks the end of paging. Any other result just closes
        // the load-more footer, so paging stays enabled.
        if (offset > 0 && (dataBeanList == null || dataBeanList.size() == 0)) {
            smartLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartLayout.finishLoadMore();
        }
        if (offset == 0) {
            // Offset 0 replaces the list with the presenter's list; a positive offset appends to
            // it. In both cases pending upload state is merged in before the adapter is updated.
            mResultDatas = dataBeanList;
        } else {
            mResultDatas.addAll(dataBeanList);
        }
        checkUploadList(mResultDatas);
        mAdapter.setNewData(mResultDatas);
        showEmpty();
    }

    @Override
    public void setVideoListError() {
        smartLayout.finishLoadMore();
    }

    @Override
    public void setUploadVideoToken(UploadTokenBean bean, String pathFilePath) {
        startUpload(pathFilePath, bean);
    }

    @Override
    public void finishUpdateVideo(String videoId, VideoBean videoBean) {
        // Because videoBean is a VideoBean, this call resolves to the overload that updates rows,
        // matching its first argument against each row's local file path. Sharing then follows at
        // once.
        finishUpload(videoId, videoBean);
        checkStoragePermission(videoBean);
    }

    @Override
    public void setUploadVideoError() {
        dismissUploadProgressDialog();
        ToastUtils.showShort(R.string.upload_error);
    }

    private void dismissUploadProgressDialog() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
    }

    @Override
    public void saveVideo() {
        ToastUtils.showShort(R.string.save_success);
        // The refresh is posted 500 ms later on the thread that creates the Handler.
        new Handler().postDelayed(() -> smartLayout.autoRefresh(), 500);
    }

    @Override
    public void saveVideoError() {
        ToastUtils.showShort(R.string.save_error);
    }

    @Override
    public void setShareUrl(String url, ShareTypeEnum shareTypeEnum, String title) {
        // COPY puts the link on the clipboard; every other share type goes through ShareUtils with
        // the title.
        if (shareTypeEnum == ShareTypeEnum.COPY) {
            ClipUtils.copy(url);
            ToastUtils.showShort(R.string.copied_to_clipboard);
        } else {
            ShareUtils.shareUrl(mActivity, shareTypeEnum, url, title);
        }
    }

    @Override
    public void setShareUrlError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setRemoteVideo(String remoteId, String localId) {
        // Finds the row whose local file path equals localId, gives it the remote id, and stops at
        // the first match.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            VideoBean videoBean = mAdapter.getItem(i);
            if (videoBean.getLocalVideoBean() != null && videoBean.getLocalVideoBean().getFilePath().equals(localId)) {
                videoBean.setId(remoteId);
                mAdapter.setData(i, videoBean);
                return;
            }
        }
    }

    private void startUpload(String pathFilePath, UploadTokenBean uploadTokenBean) {
        File file = new File(pathFilePath);
        // The listener is tagged so unRegisterUpload can later detach it by that tag.
        mUploadTask = new UploadUtils().uploadVideo(file, uploadTokenBean.getUpload().getUrl(), uploadTokenBean.getUpload().getToken(), uploadTokenBean.getUpload().getKey(), uploadTokenBean.getId(), uploadTokenBean.getGlobalId(), new DefUploadListener(Const.UPLOAD_LISTENER_TAG_LIST));
    }


    /**
     * Restores the upload tasks recorded as in progress and copies each video task's status and
     * uploaded size onto the row with the same local file path. Cloud rows are skipped; every
     * other row is assumed to carry a local bean.
     */
    private void checkUploadList(List<VideoBean> dataBeanList) {
        List<UploadTask> uploadTaskList = OkUpload.restore(UploadManager.getInstance().getUploading());
        for (VideoBean videoBean : dataBeanList) {
            if (videoBean.isAtCloud()) {
                continue;
            }
            for (UploadTask uploadTask : uploadTaskList) {
                // extra3 holds the File being uploaded and extra1 the upload type; only video
                // uploads are matched.
                File item = (File) uploadTask.progress.extra3;
                if (uploadTask.progress.extra1.equals(Const.UPLOAD_TYPE_VIDEO)) {
                    if (videoBean.getLocalVideoBean().getFilePath().equals(item.getAbsolutePath())) {
                        videoBean.setUploadBean(new UploadBean(uploadTask.progress.status, uploadTask.progress.currentSize));
                    }
                }
            }

        }
    }

    /**
     * Updates only the first row whose local path matches the task's file, and redraws just that
     * row.
     */
    private void updateListProgress(Progress progress) {
        File item = (File) progress.extra3;
        List<VideoBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLocalVideoBean() != null && item.getAbsolutePath().equals(data.get(i).getLocalVideoBean().getFilePath())) {
                data.get(i).setUploadBean(new UploadBean(progress.status, progress.currentSize));
                mAdapter.refreshNotifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Clears the row's upload state and copies the server-side fields onto it. The local database
     * entry for the path is updated with the global id even when no row matches.
     */
    private void finishUpload(String localPath, VideoBean videoBean) {
        List<VideoBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLocalVideoBean() != null && localPath.equals(data.get(i).getLocalVideoBean().getFilePath())) {
                data.get(i).setUploadBean(null);
                data.get(i).setId(videoBean.getId());
                data.get(i).setMaterialId(videoBean.getMaterialId());
                data.get(i).setGlobalId(videoBean.getGlobalId());
                data.get(i).setFilename(videoBean.getFilename());
                data.get(i).setFileSize(videoBean.getFileSize());
                data.get(i).setCreatedTime(videoBean.getCreatedTime());
                mAdapter.refreshNotifyItemChanged(i);
                break;
            }
        }
        SQLUtils.updateSQLData(localPath, videoBean.getGlobalId());
    }

    /**
     * Detaches only this screen's tagged listener from video tasks; the tasks themselves keep
     * running.
     */
    private void unRegisterUpload() {
        List<UploadTask> uploadTaskList = OkUpload.restore(UploadManager.getInstance().getUploading());
        for (UploadTask task : uploadTaskList) {
            if (task.progress.extra1.equals(Const.UPLOAD_TYPE_VIDEO)) {
                task.unRegister(Const.UPLOAD_LISTENER_TAG_LIST);
            }
        }
    }

    /**
     * Receives OkUpload callbacks for uploads started from this list and forwards them to the row
     * progress and the upload dialog.
     */
    private class DefUploadListener extends UploadListener<String> {
        public DefUploadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
            // Each callback checks the dialog for null, because an upload can report progress
            // before any dialog has been created.
            if (uploadProgressDialog != null) {
                uploadProgressDialog.setProgress(0, progress.totalSize);
            }
        }

        @Override
        public void onProgress(Progress progress) {
            updateListProgress(progress);
            if (uploadProgressDialog != null) {
                uploadProgressDialog.setProgress(progress.currentSize, progress.totalSize);
            }
        }

        @Override
        public void onError(Progress progress) {
            // A failed upload closes the dialog and stores the failed status on the row so it can
            // be retried from rl_progress.
            dismissUploadProgressDialog();
            updateListProgress(progress);
        }

        @Override
        public void onFinish(String s, Progress progress) {
            dismissUploadProgressDialog();
            File item = (File) progress.extra3;
            // extra2 carries the uploader's result. The local file path is passed as the video id,
            // so the presenter's callback can find the row by path.
            finishUpload(item.getAbsolutePath(), (UploadExtraBean) progress.extra2);

        }

        @Override
        public void onRemove(Progress progress) {
            // A removed task, for example one cancelled from the progress dialog, updates the
            // row's status.
            updateListProgress(progress);
        }
    }


}
