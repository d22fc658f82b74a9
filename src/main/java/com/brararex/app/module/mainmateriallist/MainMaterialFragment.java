/*
 * Shows the user's paged material list and merges in-progress material uploads into it as
 * placeholder rows. Requests go out from getListData through MaterialPresenter and come back in
 * setMaterialList, which replaces the list at offset 0 and appends otherwise; a first page also
 * rebuilds upload placeholders from the OkUpload task store. An upload starts with a token
 * request, runs through UploadUtils with a DefUploadListener, and on finish asks the presenter to
 * mark the material done, whose reply replaces the row. Shared state is offset, isSearch,
 * mCurrentType, mDatas and mUploadList; ViewModel observers refresh, rename or delete rows.
 */
package com.brararex.app.module.mainmateriallist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.lib.common.Const;
import com.weldemex.recordvideo.bean.RecordInitParam;
import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.bean.UploadBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.UserBean;
import com.brararex.app.module.MainActivity;
import com.brararex.app.module.preview.material.PreviewMaterialActivity;
import com.brararex.app.module.recording.ESRecordVideo;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.KeyboardUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.upload.UploadUtils;
import com.brararex.app.view.MaterialTypeView;
import com.brararex.app.viewmodel.MaterialListModel;
import com.brararex.app.viewmodel.RefreshUserInfoModel;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainMaterialFragment extends BaseFragment<MaterialPresenter> implements MaterialContract.IMaterialListView {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.tv_search_clear)
    TextView tvSearchClear;
    @BindView(R.id.view_type)
    MaterialTypeView viewType;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_tips)
    RelativeLayout viewTips;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Type filter sent with every list request; changed by the type toolbar, which restarts from
     * offset 0.
     */
    private MaterialTypeEnum mCurrentType = MaterialTypeEnum.all;

    /**
     * True while the search bar is open; then the key text is sent as the query and the empty view
     * is suppressed.
     */
    private boolean isSearch = false;
    private MaterialAdapter mAdapter;
    /**
     * Rows as handed to the adapter via setNewData; holds both server items and prepended upload
     * placeholders.
     */
    private List<MaterialBean> mDatas = new ArrayList<>();
    /**
     * Upload placeholders not matched to an existing row; their count is subtracted when computing
     * the next page offset.
     */
    private List<MaterialBean> mUploadList = new ArrayList<>();
    private SkeletonScreen mSkeletonScreen;

    /**
     * Server start index of the request in flight; 0 means a fresh first page, which several
     * callbacks test. limit below is the page size.
     */
    private int offset = 0;
    private int limit = 15;
    private MMKV mmkv;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_material, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this screen's listener tag from pending material uploads, so later callbacks do
        // not reach a destroyed fragment.
        for (UploadTask task : OkUpload.restore(UploadManager.getInstance().getUploading())) {
            if (Const.UPLOAD_TYPE_MATERIAL.equals(task.progress.extra1)) {
                task.unRegister(Const.UPLOAD_LISTENER_TAG_LIST);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = new MaterialPresenter(this);
        mmkv = MMKV.defaultMMKV();
        // Switching the bound school triggers the pull-to-refresh, which reloads from offset 0.
        ViewModelProviders.of(this).get(SwitchBindSchoolModel.class).getContent().observe(this, b ->
                smartLayout.autoRefresh());
        MaterialListModel model = ViewModelProviders.of(this).get(MaterialListModel.class);
        model.clearData();
        // refreshList applies the rename or delete events this model carries.
        model.getContent().observe(this, map -> refreshList(map));
        // A user-info refresh re-evaluates the VIP tip, since UserUtils.isEnableVipFunction may
        // have changed.
        ViewModelProviders.of(this).get(RefreshUserInfoModel.class).getContent().observe(this, b -> showVipDeadlineTip());

    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MaterialAdapter(R.layout.item_material, mDatas);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Disabling the change animation keeps the repeated setData calls made on upload progress
        // from animating every row update.
        animator.setChangeDuration(0);
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        // The skeleton stays over the list until dismissLoadingDialog runs with offset 0.
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_material_skeleton)
                .show();
        initListener();
        getListData();
    }

    private void initListener() {
        viewType.setOnToolBarListener(type -> {
            mCurrentType = type;
            offset = 0;
            getListData();
        });

        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Upload placeholders are not server items, so they are subtracted: 17 rows
                // including 2 placeholders requests the next page from offset 15.
                offset = mDatas.size() - mUploadList.size();
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                getListData();
            }
        });

        // A child-view click on a row starts recording with that material; a row click opens its
        // preview.
        mAdapter.setOnItemChildClickListener((adapter1, view, position) -> launchRecordActivity(mDatas.get(position)));

        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(mActivity, PreviewMaterialActivity.class);
            intent.putExtra("id", mDatas.get(position).getId());
            startActivityForResult(intent, 1);
        });

        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                offset = 0;
                getListData();
            }
            // Returning false lets the editor keep its default handling after the search request
            // is started.
            return false;
        });

    }


    @OnClick({R.id.iv_search, R.id.tv_search_clear, R.id.tv_upload,R.id.view_tips_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_tips_close:
                // The dismissal is persisted in MMKV, so showVipDeadlineTip keeps the tip hidden
                // on later visits.
                mmkv.encode("tips_vip_deadline", false);
                showVipDeadlineTip();
                break;
            case R.id.iv_search:
                isSearch = true;
                llSearch.setVisibility(View.VISIBLE);
                tvSearchClear.setVisibility(View.VISIBLE);
                etKey.setFocusable(true);
                etKey.requestFocus();
                KeyboardUtils.openSoftKeyboard(getContext(), etKey);
                break;
            case R.id.tv_search_clear:
                isSearch = false;
                etKey.setText("");
                etKey.clearFocus();
                KeyboardUtils.closeSoftKeyboard(getActivity());
                llSearch.setVisibility(View.GONE);
                tvSearchClear.setVisibility(View.GONE);
                offset = 0;
                getListData();
                break;
            case R.id.tv_upload:
                // The host activity must be MainActivity, which owns the add-file dialog; any
                // other host fails the cast.
                MainActivity activity = (MainActivity) getActivity();
                activity.showAddFileDialog();
                break;
        }
    }

    private void showEmpty() {
        // The empty view stays hidden while searching, so a search with no hits shows a blank list
        // instead.
        if (!isSearch&&mDatas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        showVipDeadlineTip();
    }

    private void showVipDeadlineTip() {
        boolean flag = mmkv.decodeBool("tips_vip_deadline", true);
        // The tip needs all three: not dismissed (default true), VIP functions not enabled, and at
        // least one row.
        if (flag && !UserUtils.isEnableVipFunction() && mDatas.size() > 0) {
            viewTips.setVisibility(View.VISIBLE);
        } else {
            viewTips.setVisibility(View.GONE);
        }
    }

    private void launchRecordActivity(MaterialBean materialBean) {
        UserBean userInfo = UserUtils.getUserOrFallback();
        RecordInitParam initParam = new RecordInitParam();
        initParam.setMaterialId(materialBean.getId());
        initParam.setMaterialName(materialBean.getFilename());
        initParam.setUserId(userInfo.getId());
        initParam.setUserName(userInfo.getNickname());
        initParam.setHearderDuration(Const.RECORD_HEARDER_DURATION);
        // Only image, document and ppt types start a recording; any other type does nothing.
        switch (materialBean.getType()) {
            case image:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_IMG, initParam);
                break;
            case document:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_DOC, initParam);
                break;
            case ppt:
                ESRecordVideo.startRecording(mContext, RecordModeEnum.MODE_PPT, initParam);
                break;
        }
    }


    /**
     * Map keys: materialId picks the rows, type "delete" removes them, and any other type renames
     * them to name.
     */
    private void refreshList(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String id = map.get("materialId");
        String name = map.get("name");
        if ("delete".equals(map.get("type"))) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(id)) {
                    mAdapter.remove(i);
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(id)) {
                    MaterialBean bean = mAdapter.getItem(i);
                    bean.setFilename(name);
                    mAdapter.setData(i, bean);
                }
            }
        }

        showEmpty();
    }

    /**
     * Entry point for uploading a local file: the presenter first fetches an upload token, then
     * calls setUploadMaterialToken with the same path.
     */
    public void uploadFile(String path) {
        getUploadToken(path);
    }

    private void getListData() {
        if (isSearch) {
            mPresenter.getMaterialList(mCurrentType, etKey.getText().toString(), offset, limit);
        } else {
            mPresenter.getMaterialList(mCurrentType, "", offset, limit);
        }
    }

    private void getUploadToken(String path) {
        File file = new File(path);
        // The size is sent as a string built from FileUtils.getFileSize.
        mPresenter.getUploadMaterialToken(file.getName(), FileUtils.getFileSize(file) + "", path);
    }

    private void finishUpload(String id) {
        mPresenter.finishUpdateMaterial(id);
    }


    @Override
    public void dismissLoadingDialog(String loadingType) {
        super.dismissLoadingDialog(loadingType);
        smartLayout.finishRefresh();
        // The skeleton is hidden only after a first-page request; a load-more response leaves it
        // as it is.
        if (offset == 0) {
            mSkeletonScreen.hide();
        }
    }

    @Override
    public void setMaterialList(List<MaterialBean> data) {
        // A null or empty page past offset 0 marks the end of data; an empty first page just
        // finishes the load-more state.
        if (offset > 0 && (data == null || data.size() == 0)) {
            smartLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartLayout.finishLoadMore();
        }
        if (offset == 0) {
            // The returned list becomes mDatas itself, then upload placeholders are merged in so
            // they survive the reset.
            mDatas = data;
            mAdapter.setNewData(mDatas);
            getUploadList();
        } else {
            mAdapter.addData(data);
        }

        showEmpty();
    }

    @Override
    public void setMaterialListError() {
        // Only the load-more state is finished here; the refresh state is finished in
        // dismissLoadingDialog.
        smartLayout.finishLoadMore();
    }

    @Override
    public void setUploadMaterialToken(UploadTokenBean result, String path) {
        startUpload(path, result);
    }


    @Override
    public void finishUpdateMaterial(MaterialBean bean) {
        UpdateItem(bean);
        ToastUtils.showShort(getString(R.string.upload_success));
    }

    @Override
    public void setUploadMaterialError() {
        ToastUtils.showShort(R.string.upload_error);
    }


    private void startUpload(String path, UploadTokenBean result) {
        File file = new File(path);
        UploadUtils utils = new UploadUtils();
        // The token bean supplies the upload url, token and key, and its id is passed as the
        // material id; the listener uses the list tag that onDestroy unregisters.
        utils.uploadMaterial(file, result.getUpload().getUrl(), result.getUpload().getToken(), result.getUpload().getKey(),
                result.getId(), new DefUploadListener(Const.UPLOAD_LISTENER_TAG_LIST));
    }

    private void getUploadList() {
        // Rebuilds placeholders from every stored upload task; only material uploads still in
        // LOADING status qualify.
        List<UploadTask> resultList = OkUpload.restore(UploadManager.getInstance().getUploading());
        mUploadList.clear();
        for (UploadTask task : resultList) {
            if (task.progress.extra1 != null && task.progress.extra1.equals(Const.UPLOAD_TYPE_MATERIAL) && task.progress.status == Progress.LOADING) {
                // extra3 holds the File and extra2 the material id; the task date is divided by
                // 1000 to give seconds.
                File file = (File) task.progress.extra3;
                MaterialBean bean = new MaterialBean();
                bean.setUploadBean(new UploadBean(task, task.progress.status, task.progress.currentSize));
                bean.setId((String) task.progress.extra2);
                bean.setFilename(file.getName());
                bean.setFileSize(FileUtils.getFileSize(file));
                bean.setExt("");
                bean.setCreatedTime(task.progress.date / 1000);
                mUploadList.add(bean);
            }
        }
        addUploadItem();

    }

    private void addUploadItem() {
        Iterator<MaterialBean> iter = mUploadList.iterator();
            while (iter.hasNext()) {
                MaterialBean bean = iter.next();
            // A placeholder whose id already has a row replaces that row in place and is dropped
            // from mUploadList, so it is not inserted twice.
            for (int i = 0; i < mDatas.size(); i++) {
                if (bean.getId().equals(mDatas.get(i).getId())) {
                    mAdapter.setData(i, bean);
                    iter.remove();
                    break;
                }
            }
        }
        if( mUploadList.size()>0){
            // Remaining placeholders are inserted at the top and the list scrolls there so the new
            // upload is visible.
            mAdapter.addData(0, mUploadList);
            recyclerView.scrollToPosition(0);
            showEmpty();
        }
    }

    /**
     * Replaces every row with the bean's id; used when the server confirms an upload finished.
     */
    private void UpdateItem(MaterialBean bean) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(bean.getId())) {
                mAdapter.setData(i, bean);
            }
        }
        showEmpty();
    }

    private void removeItem(String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(id)) {
                mAdapter.remove(i);
            }
        }
        showEmpty();
    }


    /**
     * Upload callbacks for this screen: progress rebuilds placeholders, an error drops the
     * material's row, and finish removes the stored task before reporting completion to the
     * presenter.
     */
    private class DefUploadListener extends UploadListener<String> {

        DefUploadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress tick reruns getUploadList, which replaces existing placeholder rows in
            // place with fresh progress.
            getUploadList();
        }

        @Override
        public void onError(Progress progress) {
            removeItem((String) progress.extra2);
        }

        @Override
        public void onFinish(String s, Progress progress) {
            // The task is removed from OkUpload first, so a later getUploadList no longer restores
            // it as a placeholder.
            OkUpload.getInstance().removeTask(progress.tag);
            finishUpload((String) progress.extra2);
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }
}
