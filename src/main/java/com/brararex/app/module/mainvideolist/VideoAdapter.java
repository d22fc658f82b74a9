/*
 * Binds each VideoBean to a list row. It picks a cover image source, fills the title, date, size
 * and duration from the attached local video when there is one and from the server fields
 * otherwise, and marks rows that have a global id with a cloud icon. When an upload record reports
 * status 2, the share button is swapped for a progress area showing a styled percentage and a
 * sent/total size string. The share button and the progress area are registered as child clicks,
 * so taps on them reach the adapter's child-click listener instead of the row click.
 */
package com.brararex.app.module.mainvideolist;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.DimenUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.VideoUtils;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    public VideoAdapter(int layoutResId, List<VideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        helper.addOnClickListener(R.id.iv_share, R.id.rl_progress);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivCover = helper.getView(R.id.iv_cover);

        // Shared by every cover branch below: centerCrop fills the cover view, and the error
        // drawable is shown when a load fails.
        RequestOptions options = new RequestOptions().
                centerCrop().
                error(R.drawable.icon_def_video_cover);

        // The cloud icon goes in the end (right) slot. Clearing all four drawables in the empty
        // case matters because rows are reused and would otherwise keep the icon from an earlier
        // item.
        if (TextUtils.isEmpty(item.getGlobalId())) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.icon_video_cloud), null);
        }

        // Cover sources are tried in order: the local thumbnail file, then the server thumbnail
        // URL, then the local video file itself, from which Glide decodes a frame.
        if (item.getLocalVideoBean() != null && !TextUtils.isEmpty(item.getLocalVideoBean().getThumPath())) {
            LocalVideoBean bean = item.getLocalVideoBean();
            Glide.with(mContext)
                    .load(bean.getThumPath())
                    .apply(options)
                    .into(ivCover);
        } else if (!TextUtils.isEmpty(item.getThumbnail())) {
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .apply(options)
                    .into(ivCover);
        } else if (item.getLocalVideoBean() != null) {
            LocalVideoBean bean = item.getLocalVideoBean();
            Glide.with(mContext)
                    .load(Uri.fromFile(new File(bean.getFilePath())))
                    .apply(options)
                    .into(ivCover);
        } else {
            // Reached only when there is no local bean and the server thumbnail is empty.
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .apply(options)
                    .into(ivCover);
        }


        if (item.getLocalVideoBean() != null) {
            LocalVideoBean bean = item.getLocalVideoBean();
            tvTitle.setText(bean.getFileName());
            helper.setText(R.id.tv_time, DateTimeUtils.msToString(bean.getTime(), "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_size, FileUtils.formatFileSize(mContext, bean.getFileSize()));
            // The local duration is read from the video file on every bind. The server row's
            // length goes through s2HMS instead; the presenter uploads length as that file
            // duration divided by 1000 and truncated.
            helper.setText(R.id.tv_duration, DateTimeUtils.ms2HMS(VideoUtils.getVideoFileDuration(bean.getFilePath())));

        } else {
            tvTitle.setText(item.getFilename());
            helper.setText(R.id.tv_time, DateTimeUtils.msToString(item.getCreatedTime(), "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_size, FileUtils.formatFileSize(mContext, item.getFileSize()));
            helper.setText(R.id.tv_duration, DateTimeUtils.s2HMS(item.getLength()));
        }

        ImageView ivShare = helper.getView(R.id.iv_share);
        RelativeLayout rlProgress = helper.getView(R.id.rl_progress);
        ProgressBar pbProgress = helper.getView(R.id.progress_bar);
        TextView tvProgress = helper.getView(R.id.tv_progress);

        // Reset to the default state first. Rows are recycled, so a row that once showed upload
        // progress would otherwise keep it.
        ivShare.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.GONE);

        if (item.getUploadBean() != null) {
            // 状态 2 表示正在上传
            if (item.getUploadBean().getStatus() == 2) {
                ivShare.setVisibility(View.GONE);
                rlProgress.setVisibility(View.VISIBLE);

                // Percentage of bytes sent against the local file size, truncated: 512 sent of
                // 2048 gives 0.25 * 100 = 25, shown as "25%".
                int progress = (int) (item.getUploadBean().getCurrentSize() / (item.getLocalVideoBean().getFileSize() * 1.0) * 100);
                String strProgress = progress + "%";
                pbProgress.setProgress(progress);
                Spannable spannableString = new SpannableString(strProgress);
                AbsoluteSizeSpan topSizeSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(mContext, 10));
                AbsoluteSizeSpan bottomSizeSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(mContext, 6));
                // The digits get the 10sp span and the last character, the percent sign, gets the
                // 6sp span; for "25%" the spans cover [0,2) and [2,3).
                spannableString.setSpan(topSizeSpan, 0, strProgress.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(bottomSizeSpan, strProgress.length() - 1, strProgress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvProgress.setText(spannableString);

                String strSize = FileUtils.formatFileSize(mContext, item.getUploadBean().getCurrentSize());
                // Overwrites the size text set above with "sent/total". The sent part takes
                // theme_color, and the slash plus the total take es_font_2.
                String strSum = strSize + "/" + FileUtils.formatFileSize(mContext, item.getLocalVideoBean().getFileSize());
                SpannableStringBuilder builder = new SpannableStringBuilder(strSum);
                ForegroundColorSpan sizeSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
                ForegroundColorSpan sumSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_font_2));
                builder.setSpan(sizeSpan, 0, strSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(sumSpan, strSize.length(), strSum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_size, builder);
            }
        }
    }}
