/*
 * Shows a paged list of who watched the current cloud video. initData builds the list and starts
 * the first fetch through the presenter, which answers through setWatchsList or setWatchListError.
 * The offset field is the shared state: when it is 0 the response replaces the rows, and otherwise
 * it is the row count already shown and the response is appended. Users without the VIP function
 * see at most the first three records plus a see-more row, and tapping that row either reloads the
 * full list or offers the VIP purchase dialog.
 */
package com.brararex.app.module.preview.video.watch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.EmptyLayout;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 观看记录
 */
public class WatchsFragment extends BaseFragment<WatchsPresenter> implements WatchsContract.IView {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Cast from mActivity in initData, so this fragment can only be hosted by
     * PreviewVideoActivity; any other host throws ClassCastException.
     */
    private PreviewVideoActivity mVideoActivity;
    private WatchsAdapter mAdapter;
    /**
     * The adapter works on this list, but showFreeData swaps in a new list reference and hands it
     * to setNewData.
     */
    private List<WatchBean> mDatas = new ArrayList<>();
    /**
     * Start index sent with each request: 0 for the first load and the see-more reload, otherwise
     * the number of rows already shown.
     */
    private int offset = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    protected WatchsPresenter loadPresenter() {
        return new WatchsPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mVideoActivity = (PreviewVideoActivity) mActivity;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WatchsAdapter(R.layout.item_watch_history, mDatas);
        recyclerView.setAdapter(mAdapter);
        setSmartLayout();
        // Pull-to-refresh is off. The list reloads from offset 0 only after the see-more tap.
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        getWatchsData();
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With 15 rows shown, offset becomes 15 and the next page of up to 15 is requested.
            // Load more is enabled only when the VIP check passes, and then mDatas holds no blank
            // row, so its size equals the rows fetched.
            offset = mDatas.size();
            getWatchsData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            offset = 0;
            getWatchsData();
        }
    };

    /**
     * Load more follows the VIP check, so non-VIP users cannot page past the first response.
     */
    private void setSmartLayout() {
        if (UserUtils.isEnableVipFunction()) {
            smartLayout.setEnableLoadMore(true);
        } else {
            smartLayout.setEnableLoadMore(false);
        }
    }

    private void getWatchsData() {
        // Records are fetched only for cloud videos whose detail data has loaded, since the
        // request needs the video id; otherwise only the empty layout's type is set, and its
        // visibility is left as it is.
        if (mVideoActivity.isCloud() && mVideoActivity.getDetailData() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset + "");
            map.put("limit", "15");
            mPresenter.getWatchsList(mVideoActivity.getDetailData().getId(), map);
        } else {
            emptyLayout.setErrorType(3);
        }
    }

    /**
     * The adapter registers only the see-more text as a child click view, so every call here comes
     * from that bar.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        if (UserUtils.isEnableVipFunction()) {
            // 观看记录
            setSmartLayout();
            // Resetting to 0 sends the response through showFreeData, which replaces the shortened
            // list.
            offset = 0;
            getWatchsData();
        } else {
            showPayVipDialog();
        }
    };

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        // Runs at the end of every request, so any refresh animation stops even though
        // pull-to-refresh is disabled.
        smartLayout.finishRefresh();
    }

    @Override
    public void setWatchsList(List<WatchBean> watchsList) {
        // An empty page after the first marks the end. For example, with 30 records, offsets 0 and
        // 15 return 15 each and offset 30 returns none, which closes load more.
        if (offset > 0 && watchsList.size() == 0) {
            smartLayout.finishLoadMoreWithNoMoreData();
        } else {
             smartLayout.finishLoadMore();
        }
        if (offset == 0) {
            // 前三条免费 其他需要开通VIP
            showFreeData(watchsList);
        } else {
            // Later pages are appended to the rows already shown.
            mDatas.addAll(watchsList);
            mAdapter.setNewData(mDatas);
        }
        showEmpty();
    }

    @Override
    public void setWatchListError(String msg) {
        // On error the rows already shown are kept. Load more is finished and the empty state is re-checked.
        smartLayout.finishLoadMore();
        showEmpty();
    }

    private void showFreeData(List<WatchBean> watchsList) {
        // Example: 10 records for a non-VIP user give rows 0, 1 and 2 plus a blank WatchBean, four
        // rows in all. Three or fewer records, or a VIP user, get the list as is with no see-more
        // row.
        if (watchsList.size() > 3 && !UserUtils.isEnableVipFunction()) {
            List<WatchBean> datas = new ArrayList<>();
            datas.add(watchsList.get(0));
            datas.add(watchsList.get(1));
            datas.add(watchsList.get(2));
            // The blank bean has no id, so the adapter renders it as the see-more bar.
            datas.add(new WatchBean());
            mDatas = datas;
            mAdapter.setNewData(mDatas);
        } else {
            mDatas = watchsList;
            mAdapter.setNewData(mDatas);
        }
    }

    private void showEmpty() {
        // An empty list uses error type 3, the same state used when the video is not a loaded
        // cloud video.
        if (mDatas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void showPayVipDialog() {
        // 开通VIP 提示
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setCancelOnTouchOutside(false);
        // Cancel only closes the dialog, confirm closes it and opens VipPayActivity, and taps
        // outside do not dismiss it.
        dialogFragment.setTitleText(getString(R.string.buy_tip))
                .setMessageText(getString(R.string.current_feature_for_vip_you_want_to_go_buy_vip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.go_buy))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialogFragment) {
                        dialogFragment.dismissDialog(getChildFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialogFragment) {
                        dialogFragment.dismissDialog(getChildFragmentManager());
                        startActivity(new Intent(mActivity, VipPayActivity.class));
                    }
                });
        dialogFragment.showDialog(getChildFragmentManager());
    }
}
