/*
 * Shows a list of page image URLs as numbered tiles in a RecyclerView. Each row is inflated from
 * item_ppt_page. onBindViewHolder tags the ImageView with its URL, loads that URL through Glide as
 * a centre-cropped bitmap, writes a 1-based page number and wires a click that reports the bound
 * position to the registered OnItemClickListener. The list is held by reference, and setData swaps
 * it and redraws every row.
 */
package com.brararex.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brararex.app.R;

import java.util.List;

public class PPTRecyclerAdapter extends RecyclerView.Adapter<PPTRecyclerAdapter.PPTHolder> {

    private final Context mContext;

    /**
     * Must be set before any row is clicked, because the click lambda calls it with no null check.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onPosition(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<String> list;

    private final LayoutInflater mLayoutInflater;

    public PPTRecyclerAdapter(Context context, List<String> list) {
        this.list = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public PPTHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PPTHolder(mLayoutInflater.inflate(R.layout.item_ppt_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PPTHolder holder, int position) {

        try {
            // The tag records which URL this holder currently wants. When the holder is recycled
            // and rebound, the tag changes, so a late Glide result for the old URL is dropped by
            // the check in onResourceReady.
            holder.ivPPT.setTag(R.id.iv_ppt, list.get(position));

            if (holder.ivPPT != null) {
                if (holder.ivPPT.getTag(R.id.iv_ppt) != null) {
                    if (list.get(position) == holder.ivPPT.getTag(R.id.iv_ppt)) {
                        RequestOptions options = new RequestOptions().centerCrop();
                        final String url = list.get(position);

                        Glide.with(mContext).asBitmap().load(list.get(position)).apply(options).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (url.equals(holder.ivPPT.getTag(R.id.iv_ppt))) {
                                    holder.ivPPT.setImageBitmap(resource);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Load errors are only logged, and the click handler and page number below are still
            // set.
            e.printStackTrace();
        }

        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onPosition(position));
        // Position 0 shows "1", and position 4 shows "5".
        holder.tvPPTNum.setText((position + 1) + "");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    class PPTHolder extends RecyclerView.ViewHolder {
        ImageView ivPPT;
        TextView tvPPTNum;

        PPTHolder(View itemView) {
            super(itemView);
            ivPPT = itemView.findViewById(R.id.iv_ppt);
            tvPPTNum = itemView.findViewById(R.id.tv_ppt_num);
        }
    }
}
