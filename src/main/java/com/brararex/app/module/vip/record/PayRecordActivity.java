/*
 * Shows the user's finished VIP purchases in a pull-to-refresh list. initData creates the
 * presenter, enables pull-down refresh without load-more, attaches a PayRecordAdapter over mDatas
 * and requests the history. Each refresh repeats the same request. The presenter's dialog-dismiss
 * callback also ends the refresh animation, and each result either replaces the adapter data or
 * shows an error toast.
 */
package com.brararex.app.module.vip.record;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity<PayRecordPresenter> implements PayRecordContract.IPayRecordView {
  @BindView(R.id.smart_layout)
  SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.empty_layout)
  EmptyLayout emptyLayout;

  /**
   * Only the initial backing list; setNewData replaces the adapter's data with each result.
   */
  private List<OrderBean> mDatas = new ArrayList<>();
  private PayRecordAdapter mAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay_record;
  }

  @Override
  protected void initView() {
    setToolBarTitle(getString(R.string.buy_record));
  }

  @Override
  protected void initData() {
    // The presenter must exist before the getHistoryList call at the end of this method.
    mPresenter = new PayRecordPresenter(this);

    smartRefreshLayout.setEnableRefresh(true);
    smartRefreshLayout.setEnableLoadMore(false);
    smartRefreshLayout.setOnRefreshListener(refreshLayout -> getHistoryList());

    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new PayRecordAdapter(R.layout.item_pay_record, mDatas);
    recyclerView.setAdapter(mAdapter);

    getHistoryList();
  }

  private void getHistoryList() {
    mPresenter.getVipHistory();
  }

  @Override
  public void dismissLoadingDialog(String msg) {
    super.dismissLoadingDialog(msg);
    smartRefreshLayout.finishRefresh();
  }

  @Override
  public void setOrderHistory(List<OrderBean> list) {
    // An empty result both clears the adapter and switches the empty layout to its no-data state.
    mAdapter.setNewData(list);
    if (list.size() == 0) {
      // 3: the empty layout's "no data" state
      emptyLayout.setErrorType(3);
    } else {
      emptyLayout.dismiss();
    }
  }

  @Override
  public void setOrderHistoryError(String error) {
    // The rows already shown stay in the adapter; a toast reports the failure and the empty layout
    // is hidden.
    ToastUtils.showShort(error);
    emptyLayout.dismiss();
  }
}
