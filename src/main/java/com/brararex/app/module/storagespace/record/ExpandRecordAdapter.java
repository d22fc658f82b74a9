/*
 * Binds each ExpandRecordBean to one item_expand_record row, filling in its title, reason and
 * reward time.
 */
package com.brararex.app.module.storagespace.record;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;
import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.utils.DateTimeUtils;

import java.util.List;

public class ExpandRecordAdapter extends BaseQuickAdapter<ExpandRecordBean, BaseViewHolder> {

    /**
     * layoutResId must contain tv_title, tv_desc and tv_time, because convert looks up all three.
     */
    public ExpandRecordAdapter(int layoutResId, List<ExpandRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandRecordBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTitle.setText(item.getRewardTitle());
        tvDesc.setText(item.getReason());
        // The pattern gives minute precision in 24-hour form, because HH counts hours from 0 to
        // 23.
        tvTime.setText(DateTimeUtils.getStringTime(item.getRewardedTime(), "yyyy-MM-dd HH:mm"));
    }
}
