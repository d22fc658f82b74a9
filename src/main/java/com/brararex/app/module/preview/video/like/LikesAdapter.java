/*
 * Draws each WatchBean row of the likes list with the user name, a "yyyy/MM/dd HH:mm" time, and an
 * avatar loaded with Glide. A bean with an empty id acts as the see-more row and shows the
 * rl_see_more block. Taps on tv_see_more go to the item-child listener that LikesFragment sets.
 */
package com.brararex.app.module.preview.video.like;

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

public class LikesAdapter extends BaseQuickAdapter<WatchBean, BaseViewHolder> {

    public LikesAdapter(int layoutResId, List<WatchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WatchBean item) {
        RelativeLayout rl_see_more = helper.getView(R.id.rl_see_more);
        RoundedImageView iv_avatar = helper.getView(R.id.iv_avatar);
        helper.addOnClickListener(R.id.tv_see_more);

        // The placeholder bean that LikesFragment.showFreeData appends has no id, so it shows the
        // see-more block. Its name, time and avatar are still set from its empty fields.
        if (TextUtils.isEmpty(item.getId())) {
            //查看更多
            rl_see_more.setVisibility(View.VISIBLE);
        } else {
            //其它
            rl_see_more.setVisibility(View.GONE);
        }
        //用户名
        helper.setText(R.id.tv_name, item.getUserName());
        //时间
        helper.setText(R.id.tv_time, DateTimeUtils.msToString(item.getTime(), "yyyy/MM/dd HH:mm"));
        //图片
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_def_avater).error(R.drawable.icon_def_avater);
        // The default avatar is shown while the image loads and again if the load fails.
        Glide.with(mContext).load(item.getUserAvatar()).apply(options).into(iv_avatar);

    }
}
