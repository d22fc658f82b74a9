/*
 * Renders each finished order as one row: a fixed purchase heading, the order's plan title, its
 * pay time formatted as "yyyy-MM-dd HH:mm", and its pay amount placed into the price_2 string
 * resource.
 */
package com.brararex.app.module.vip.record;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.utils.DateTimeUtils;

import java.util.List;

public class PayRecordAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
  public PayRecordAdapter(int layoutResId, List<OrderBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, OrderBean item) {
    TextView tvTitle = helper.getView(R.id.tv_title);
    TextView tvVipName = helper.getView(R.id.tv_vip_name);
    TextView tvPrice = helper.getView(R.id.tv_price);
    TextView tvTime = helper.getView(R.id.tv_time);

    // The heading is the same for every row; only the other three texts come from the order.
    tvTitle.setText("购买拍小课会员");
    tvVipName.setText(item.getTitle());
    tvTime.setText(DateTimeUtils.getStringTime(item.getPayTime(), "yyyy-MM-dd HH:mm"));
    // The pay amount is the only argument given to the price_2 format string.
    tvPrice.setText(String.format(mContext.getString(R.string.price_2), item.getPayAmount()));
  }
}
