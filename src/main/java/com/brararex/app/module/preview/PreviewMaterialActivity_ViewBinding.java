/*
 * Connects PreviewMaterialActivity to its layout: each bound field is looked up by id in the
 * source view, must exist with the stated type, and is written into the activity, while six views
 * get listeners that forward clicks to the activity's onClick. The clickable views are also kept
 * here so unbind can detach them. unbind clears every field and listener and can run only once; a
 * second call throws IllegalStateException.
 */
package com.brararex.app.module.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.cloud.view.ResourcePlayer;
import com.brararex.app.R;
import com.brararex.app.view.imageview.GestureImageView;

public class PreviewMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already undone.
   */
  private PreviewMaterialActivity target;

  /**
   * Kept only so unbind can remove its listener; the page and material buttons below follow the
   * same pattern.
   */
  private View ivDocFullView;

  private View ivPageLeftView;

  private View ivPageRightView;

  private View tvMaterialRecordView;

  private View tvMaterialRenameView;

  private View tvMaterialDeleteView;

  public PreviewMaterialActivity_ViewBinding(PreviewMaterialActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewMaterialActivity_ViewBinding(final PreviewMaterialActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.esPlayerView = Utils.findRequiredViewAsType(source, R.id.resource_player, "field 'esPlayerView'", ResourcePlayer.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", GestureImageView.class);
    target.mPdLoading = Utils.findRequiredViewAsType(source, R.id.pd_loading, "field 'mPdLoading'", ProgressBar.class);
    target.tvCloudTranscoding = Utils.findRequiredViewAsType(source, R.id.tv_cloud_transcoding, "field 'tvCloudTranscoding'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlBarDoc = Utils.findRequiredViewAsType(source, R.id.rl_bar_doc, "field 'rlBarDoc'", RelativeLayout.class);
    // iv_doc_full is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_doc_full, "field 'ivDocFull' and method 'onClick'");
    target.ivDocFull = Utils.castView(view, R.id.iv_doc_full, "field 'ivDocFull'", ImageView.class);
    ivDocFullView = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the
    // clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llPPT = Utils.findRequiredViewAsType(source, R.id.ll_ppt, "field 'llPPT'", LinearLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    // The page and material buttons are only click targets and get no activity field.
    view = Utils.findRequiredView(source, R.id.iv_page_left, "method 'onClick'");
    ivPageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_page_right, "method 'onClick'");
    ivPageRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material_record, "method 'onClick'");
    tvMaterialRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material_rename, "method 'onClick'");
    tvMaterialRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material_delete, "method 'onClick'");
    tvMaterialDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewMaterialActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no view references after unbinding.
    target.constraintLayout = null;
    target.rlPlay = null;
    target.esPlayerView = null;
    target.photoView = null;
    target.mPdLoading = null;
    target.tvCloudTranscoding = null;
    target.tvName = null;
    target.rlBarDoc = null;
    target.ivDocFull = null;
    target.llPPT = null;
    target.tvPageNum = null;

    // Removes each listener so the views stop calling into the activity.
    ivDocFullView.setOnClickListener(null);
    ivDocFullView = null;
    ivPageLeftView.setOnClickListener(null);
    ivPageLeftView = null;
    ivPageRightView.setOnClickListener(null);
    ivPageRightView = null;
    tvMaterialRecordView.setOnClickListener(null);
    tvMaterialRecordView = null;
    tvMaterialRenameView.setOnClickListener(null);
    tvMaterialRenameView = null;
    tvMaterialDeleteView.setOnClickListener(null);
    tvMaterialDeleteView = null;
  }
}
