/*
 * Binds each watch record row: the viewer's name, the watch time as year/month/day hour:minute,
 * the total count through a string resource, and the avatar loaded with Glide. A row with no id is
 * drawn as a see-more bar, and taps on that bar go to the fragment's child click listener.
 */
package com.brararex.app.module.preview.video.watch;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.utils.DateTimeUtils;

import java.util.List;

/**
 * describe: 观看记录适配器
 */
public class WatchsAdapter extends BaseQuickAdapter<WatchBean, BaseViewHolder> {

    public WatchsAdapter(int layoutResId, List<WatchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WatchBean item) {
        RelativeLayout rlSeeMore = helper.getView(R.id.rl_see_more);
        RoundedImageView rivAvatar = helper.getView(R.id.iv_avatar);
        helper.addOnClickListener(R.id.tv_see_more);
        // An empty or null id marks the blank row the fragment appends for non-VIP users, so only
        // that row shows the bar.
        if (TextUtils.isEmpty(item.getId())) {
             rlSeeMore.setVisibility(View.VISIBLE);
        } else {
            rlSeeMore.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getUserName());
        // getTime must hold a millisecond count as a decimal string, because Long.valueOf throws
        // NumberFormatException for anything else, null included.
        helper.setText(R.id.tv_time, DateTimeUtils.msToString(Long.valueOf(item.getTime()), "yyyy/MM/dd HH:mm"));
        helper.setText(R.id.tv_watch_num, String.format(mContext.getString(R.string.total_num), item.getTotal() + ""));
        // Placeholder and error both use the default avatar, so a missing or failing URL still
        // shows an image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_def_avater)
                .error(R.drawable.icon_def_avater);
        Glide.with(mContext).load(item.getUserAvatar()).apply(options).into(rivAvatar);
    }
}
