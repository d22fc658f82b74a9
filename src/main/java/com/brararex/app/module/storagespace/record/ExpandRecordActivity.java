/*
 * Shows the user's storage expansion history in a pull-to-refresh list. initData creates the
 * presenter, makes a pull-down refresh call the same request used on first load, and starts that
 * first load. The presenter then calls setExpandHistory or setExpandHistoryError, and it calls
 * dismissLoadingDialog when the stream ends either way, which stops the refresh header.
 */
package com.brararex.app.module.storagespace.record;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandRecordActivity extends BaseActivity<ExpandRecordPresenter> implements ExpandRecordContract.IBaseView {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Empty list the adapter starts with; later results are handed over through setNewData rather
     * than added here.
     */
    private List<ExpandRecordBean> mDatas = new ArrayList<>();
    private ExpandRecordAdapter mAdapter;

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.expand_record));
        emptyLayout.setNoDataContent("暂无扩容记录");
    }

    @Override
    protected void initData() {
        // Must be assigned before getHistoryList runs at the end of this method, because that call
        // dereferences mPresenter.
        mPresenter = new ExpandRecordPresenter(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off because the presenter asks for the whole history, up to 1000
        // records, in one request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getHistoryList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ExpandRecordAdapter(R.layout.item_expand_record, mDatas);
        recyclerView.setAdapter(mAdapter);
        getHistoryList();
    }

    @Override
    protected int getLayoutId() {
        // The inflated layout must contain the smart_layout, recycler_view and empty_layout ids,
        // or the required lookups in the binding fail.
        return R.layout.activity_pay_record;
    }

    private void getHistoryList(){
        mPresenter.getExpandHistory();
    }

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        // This also runs after a failed request, so the refresh header stops spinning in both
        // cases.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void setExpandHistory(List<ExpandRecordBean> beans) {
        mAdapter.setNewData(beans);
        // An empty result switches the empty layout to error type 3; any rows hide it.
        if (beans.size() == 0){
            emptyLayout.setErrorType(3);
        }else {
            emptyLayout.dismiss();
        }
    }

    @Override
    public void setExpandHistoryError(String msg) {
        ToastUtils.showShort(msg);
        // After the toast, a failure falls back to the same type 3 state as an empty result.
        emptyLayout.setErrorType(3);
    }
}
