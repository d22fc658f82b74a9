/*
 * Binds each MaterialBean to one list row: filename, formatted size, creation time, a type icon
 * and a status area. The status area shows the transcoding label when item.success() is false and
 * the record button when it is true. An attached upload bean overrides both with a progress block,
 * and the size label then becomes two-colour "current/total" text.
 */
package com.brararex.app.module.mainmateriallist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brararex.app.R;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.MaterialTypeEnum;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.DimenUtils;
import com.brararex.app.utils.FileUtils;

import java.util.List;

public class MaterialAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {


    public MaterialAdapter(int layoutResId, List<MaterialBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBean item) {
        // Registers the record icon as a child-click target, so taps on it reach the adapter's
        // item-child click listener instead of the row click listener.
        helper.addOnClickListener(R.id.iv_record);

        helper.setText(R.id.tv_title, item.getFilename());
        helper.setText(R.id.tv_size, FileUtils.formatFileSize(mContext,item.getFileSize()));
        helper.setText(R.id.tv_time,DateTimeUtils.longToString(Long.valueOf(item.getCreatedTime()),"yyyy-MM-dd HH:mm"));

        ImageView iv_type = helper.getView(R.id.iv_type);
        // Image and ppt take their icon from the enum. Every other type falls back to substring
        // checks on the extension in the order pdf, xls, doc, so "xlsx" and "docx" also match;
        // anything else gets the text icon.
        if(MaterialTypeEnum.image == item.getType()){
            iv_type.setImageResource(R.drawable.icon_f_img);
        }else if(MaterialTypeEnum.ppt == item.getType()){
            iv_type.setImageResource(R.drawable.icon_f_ppt);
        }else {
            if(item.getExt().contains("pdf")){
                iv_type.setImageResource(R.drawable.icon_f_pdf);
            }else if(item.getExt().contains("xls")){
                iv_type.setImageResource(R.drawable.icon_f_xsl);
            }else if(item.getExt().contains("doc")){
                iv_type.setImageResource(R.drawable.icon_f_word);
            }else {
                iv_type.setImageResource(R.drawable.icon_f_txt);
            }
        }

        TextView tv_cloud_transcoding = helper.getView(R.id.tv_cloud_transcoding);
        ImageView iv_record = helper.getView(R.id.iv_record);

        RelativeLayout rl_progress =helper.getView(R.id.rl_progress);
        ProgressBar progress_bar =helper.getView(R.id.progress_bar);
        TextView tv_progress =helper.getView(R.id.tv_progress);

        // Both branches set all three views because rows are recycled, and an untouched view would
        // keep the state of the item previously bound to it.
        if (item.success()) {
            rl_progress.setVisibility(View.GONE);
            tv_cloud_transcoding.setVisibility(View.GONE);
            iv_record.setVisibility(View.VISIBLE);
        } else {
            rl_progress.setVisibility(View.GONE);
            tv_cloud_transcoding.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.GONE);
        }

        // An upload in progress takes priority over the success or transcoding state set just
        // above.
        if(item.getUploadBean()!=null){
            //现在上传
            rl_progress.setVisibility(View.VISIBLE);
            tv_cloud_transcoding.setVisibility(View.GONE);
            iv_record.setVisibility(View.GONE);

            // The fraction of bytes sent is scaled to a whole percent and truncated. Multiplying
            // by 1.0 forces floating-point division: 512 of 2048 bytes gives 0.25 * 100 = 25,
            // shown as "25%".
            int progressNum = (int) ((item.getUploadBean().getCurrentSize()/(item.getFileSize()*1.0))*100);
            String progressStr = progressNum+"%";
            progress_bar.setProgress(progressNum);
            //设置百分号字体稍微小一点
            SpannableString spannableString = new SpannableString(progressStr);
            // All characters but the last are drawn at 10sp and the trailing "%" at 6sp. For "25%"
            // that means spans [0,2) and [2,3).
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(mContext,10)), 0, progressStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(mContext,6)), progressStr.length()-1, progressStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            tv_progress.setText(spannableString);

            //设置文件大小文字,部分为不同的颜色
            String str_01 = FileUtils.formatFileSize(mContext,item.getUploadBean().getCurrentSize());
            String str_02 = str_01 + "/" + FileUtils.formatFileSize(mContext,item.getFileSize());
            SpannableStringBuilder builder = new SpannableStringBuilder(str_02);
            ForegroundColorSpan yellowSpan= new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
            ForegroundColorSpan grayColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_font_2));
            // The uploaded part, str_01, gets the theme colour; everything from the "/" through
            // the total size gets the es_font_2 colour.
            builder.setSpan(yellowSpan, 0, str_01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(grayColor,str_01.length(),str_02.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_size, builder);
        }
    }
}
