/*
 * Shows who liked the previewed cloud video as a paged list. initData builds the adapter over
 * mDatas and asks LikesPresenter for the first page. The presenter answers through setLikesList or
 * setWatchListError, and offset tells whether a reply starts the list or is appended to it.
 * Without VIP, load-more is off and a first page longer than three rows is cut to three plus a
 * see-more row. Tapping see-more reloads for a VIP user or offers the VIP purchase dialog
 * otherwise.
 */
package com.brararex.app.module.preview.video.like;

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

public class LikesFragment extends BaseFragment<LikesPresenter> implements LikesContract.IView {
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private LikesAdapter mAdapter;
    private PreviewVideoActivity mVideoActivity;

    /**
     * Backing list of the adapter. showFreeData swaps in a different list and later code reads the
     * field, so a reference taken earlier can go stale.
     */
    private List<WatchBean> mDatas = new ArrayList<>();
    /**
     * Start index sent with the next request. At 0 the reply replaces the list; above 0 the reply
     * is appended.
     */
    private int offset = 0;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    protected LikesPresenter loadPresenter() {
        return new LikesPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // The cast happens before the getWatchsData call below, which reads it.
        mVideoActivity = (PreviewVideoActivity) mActivity;

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LikesAdapter(R.layout.item_like_history, mDatas);
        recyclerView.setAdapter(mAdapter);

        setSmartLayout();
        // Pull-to-refresh is off. The list reloads from offset 0 only after a VIP taps
        // see-more.
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);

        getWatchsData();
    }

    private void setSmartLayout() {
        // Load-more follows VIP status. The see-more tap checks it again, so a user who has become
        // VIP gets paging.
        if (UserUtils.isEnableVipFunction()) {
            smartLayout.setEnableLoadMore(true);
        } else {
            smartLayout.setEnableLoadMore(false);
        }
    }

    private void getWatchsData() {
        // Local videos, or cloud videos without detail data, send no request and show the empty
        // layout with the same error type that showEmpty uses.
        if (!mVideoActivity.isCloud() || mVideoActivity.getDetailData() == null) {
            emptyLayout.setErrorType(3);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Pages hold 15 rows. After a first page of 15, onLoadMore sends offset 15.
        map.put("offset", offset + "");
        map.put("limit", "15");
        mPresenter.getLikesList(mVideoActivity.getDetailData().getId(), map);
    }

    @Override
    public void dismissLoadingDialog(String tip) {
        super.dismissLoadingDialog(tip);
        // Runs on both success and failure, so any refresh spinner always stops.
        smartLayout.finishRefresh();
    }

    @Override
    public void setLikesList(List<WatchBean> list) {
        // An empty reply to a later page ends paging, for example offset 15 with 0 rows gives no
        // more data. An empty first page only finishes the load-more state.
        if (offset > 0 && list.size() == 0) {
            smartLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartLayout.finishLoadMore();
        }
        // A first page goes through showFreeData, which may trim it. Later pages are added to
        // mDatas, and the list is handed to the adapter again.
        if (offset == 0) {
            showFreeData(list);
        } else {
            mDatas.addAll(list);
            mAdapter.setNewData(mDatas);
        }
        showEmpty();
    }

    @Override
    public void setWatchListError(String msg) {
        smartLayout.finishLoadMore();
        // After a failure the rows already shown stay, and the empty layout appears only if there
        // were none.
        showEmpty();
    }

    /**
     * 是否为免费开通的用户
     *
     * @param datas
     */
    private void showFreeData(List<WatchBean> datas) {
        // A non-VIP user with more than three rows sees only three. For example, 15 rows become
        // rows 0 to 2 plus an empty WatchBean, four in all, and the empty id makes LikesAdapter
        // show see-more. VIP users, or lists of three or fewer, get the list as received.
        if (datas.size() > 3 && !UserUtils.isEnableVipFunction()) {
            //只显示三条
            List<WatchBean> list = new ArrayList<>();
            list.add(datas.get(0));
            list.add(datas.get(1));
            list.add(datas.get(2));
            list.add(new WatchBean());

            mDatas = list;
            mAdapter.setNewData(mDatas);
        } else {
            mDatas = datas;
            mAdapter.setNewData(mDatas);
        }
    }

    /**
     * 显示空布局
     */
    private void showEmpty() {
        // This runs after each reply, and the see-more placeholder counts as a row.
        if (mDatas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The next page starts after the rows already held, for example 30 rows gives offset
            // 30.
            offset = mDatas.size();
            getWatchsData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            offset = 0;
            getWatchsData();
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        // For a VIP user, this turns load-more on and reloads from offset 0, so the full first
        // page replaces the three-row preview. Other users get the purchase dialog.
        if (UserUtils.isEnableVipFunction()) {
            //是付费用户
            setSmartLayout();
            offset = 0;
            getWatchsData();
        } else {
            showPayVipDialog();
        }
    };

    /**
     * 支付Vip会员
     */
    private void showPayVipDialog() {
        // Tapping outside does not close this dialog. Confirm closes it and opens VipPayActivity;
        // cancel only closes it.
        TitleDialogFragment dialog = new TitleDialogFragment();
        dialog.setCancelOnTouchOutside(false);
        dialog.setTitleText(getString(R.string.buy_tip))
                .setMessageText(getString(R.string.current_feature_for_vip_you_want_to_go_buy_vip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.go_buy))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getChildFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getChildFragmentManager());
                        startActivity(new Intent(mActivity, VipPayActivity.class));
                    }
                });
        dialog.showDialog(getChildFragmentManager());
    }
}
