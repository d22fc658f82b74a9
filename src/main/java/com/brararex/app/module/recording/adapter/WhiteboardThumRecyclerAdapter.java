/*
 * Shows WhiteboardBean items as numbered thumbnails, using the same single-selection scheme as the
 * page adapter. convert loads each item's getBitmap() with Glide, and an item flagged isAdd shows
 * the add icon in place of its number. A click moves the highlight through setSelectedPosition and
 * then reports the position to the listener.
 */
package com.brararex.app.module.recording.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;
import com.weldemex.recordvideo.bean.WhiteboardBean;

import java.util.List;

public class WhiteboardThumRecyclerAdapter extends BaseQuickAdapter<WhiteboardBean, BaseViewHolder> {

    private int selectedPosition = 0; // 选中的位置
    private OnItemClickListener mOnItemClickListener;

    public WhiteboardThumRecyclerAdapter(int layoutResId, List<WhiteboardBean> datas) {
        super(layoutResId, datas);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Refreshes only the old and new rows; the rebinds see the updated selectedPosition.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, WhiteboardBean whiteboardBean) {
        View bgView = holder.getView(R.id.view_bg_white_1);
        ImageView iv_avatar = holder.getView(R.id.iv_privilege_1);
        TextView tv_use = holder.getView(R.id.tv_original);
        ImageView iv_add = holder.getView(R.id.iv_agree);
        iv_avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both views are set in each branch because rows are reused; a row that once showed the
        // add icon must hide it again for a normal board.
        if (whiteboardBean.isAdd()) {
            tv_use.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
        } else {
            tv_use.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
        }
        // The image is loaded on every bind, including the add tile.
        Glide.with(mContext).asBitmap()
                .load(whiteboardBean.getBitmap())
                .into(iv_avatar);
        if (holder.getLayoutPosition() == selectedPosition) {
            bgView.setSelected(true);
        } else {
            bgView.setSelected(false);
        }
        // The 1-based number is written even when the label is hidden for the add tile.
        tv_use.setText((holder.getLayoutPosition() + 1) + "");
        holder.itemView.setOnClickListener(view -> {
            // Clicking the add tile also selects it and reports its position, so the listener must
            // tell it apart from a board.
            setSelectedPosition(holder.getLayoutPosition());
            mOnItemClickListener.onPosition(holder.getLayoutPosition());
        });
    }

    public interface OnItemClickListener {
        void onPosition(int position);
    }
}
