/*
 * Shows a list of image URL strings as numbered thumbnails, with one row highlighted. convert
 * loads each URL with Glide and marks the row selected when its layout position equals
 * selectedPosition. It labels the row with its 1-based position and, on click, moves the selection
 * and reports the position to the listener. setSelectedPosition refreshes only the previously and
 * newly selected rows.
 */
package com.brararex.app.module.recording.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;

import java.util.List;

public class PagePPTThumRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starting at 0 highlights the first row before any click.
     */
    private int selectedPosition = 0; // 选中的位置
    private OnItemClickListener mOnItemClickListener;

    public PagePPTThumRecyclerAdapter(int layoutResId, List<String> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, String imgUrl) {
        View bgView = holder.getView(R.id.view_bg_white_1);
        final ImageView iv_avatar = holder.getView(R.id.iv_privilege_1);
        TextView tv_use = holder.getView(R.id.tv_original);
        try {
            iv_avatar.setTag(R.id.iv_privilege_1, imgUrl);
            // The tag was just set to imgUrl, so this test only fails when imgUrl is null, in
            // which case no load is started.
            if (iv_avatar.getTag(R.id.iv_privilege_1) != null && imgUrl == iv_avatar.getTag(R.id.iv_privilege_1)) {
                RequestOptions options = new RequestOptions().centerCrop();
                // The bitmap goes straight into the ImageView, so a reused row drops its earlier load.
                Glide.with(mContext).asBitmap()
                        .load(imgUrl)
                        .apply(options)
                        .into(iv_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holder.getLayoutPosition() == selectedPosition) {
            bgView.setSelected(true);
        } else {
            bgView.setSelected(false);
        }
        // The label is 1-based: position 0 shows "1".
        tv_use.setText((holder.getLayoutPosition() + 1) + "");
        holder.itemView.setOnClickListener(view -> {
            setSelectedPosition(holder.getLayoutPosition());
            // The listener is called without a null check, so setmOnItemClickListener must be
            // called before rows can be clicked.
            mOnItemClickListener.onPosition(holder.getLayoutPosition());
        });
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The two rebinds run after the field has changed, so moving from 0 to 3 redraws row 0
     * unselected and row 3 selected; clicking the already selected row does nothing.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    public interface OnItemClickListener {
        void onPosition(int position);
    }
}
