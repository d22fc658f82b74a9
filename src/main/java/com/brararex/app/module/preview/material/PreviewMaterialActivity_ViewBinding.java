/*
 * Looks up each annotated view in a source view, by default the activity's decor view, and assigns
 * it to the activity's field, failing if a required view is absent or has the wrong type. Seven
 * views get debounced click listeners that call the activity's onClick. unbind clears every field
 * and listener and can run only once.
 */
package com.brararex.app.module.preview.material;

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
   * Set to null by unbind; a second unbind then throws.
   */
  private PreviewMaterialActivity target;

  /**
   * These references exist only so that unbind can detach the click listeners it installed.
   */
  private View ivDocFullView;

  private View ivBarTopBackView;

  private View ivPageLeftView;

  private View ivPageRightView;

  private View ivMaterialRecordView;

  private View tvMaterialRenameView;

  private View tvMaterialDeleteView;

  public PreviewMaterialActivity_ViewBinding(PreviewMaterialActivity target) {
    // With no source given, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewMaterialActivity_ViewBinding(final PreviewMaterialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is missing or the
    // view is not of the given class.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.esPlayerView = Utils.findRequiredViewAsType(source, R.id.resource_player, "field 'esPlayerView'", ResourcePlayer.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", GestureImageView.class);
    target.mPdLoading = Utils.findRequiredViewAsType(source, R.id.pd_loading, "field 'mPdLoading'", ProgressBar.class);
    target.tvCloudTranscoding = Utils.findRequiredViewAsType(source, R.id.tv_cloud_transcoding, "field 'tvCloudTranscoding'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlBarDoc = Utils.findRequiredViewAsType(source, R.id.rl_bar_doc, "field 'rlBarDoc'", RelativeLayout.class);
    // This view is both a field and a click target, so it is found untyped first, then cast for
    // the field and kept for the listener.
    View view = Utils.findRequiredView(source, R.id.iv_doc_full, "field 'ivDocFull' and method 'onClick'");
    target.ivDocFull = Utils.castView(view, R.id.iv_doc_full, "field 'ivDocFull'", ImageView.class);
    ivDocFullView = view;
    // ButterKnife's debouncing listener drops further debounced clicks until the current one has
    // been handled and re-enabled on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPPT = Utils.findRequiredViewAsType(source, R.id.ll_ppt, "field 'llPPT'", LinearLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.rlBarTop = Utils.findRequiredViewAsType(source, R.id.rl_bar_top, "field 'rlBarTop'", RelativeLayout.class);
    target.tvBarTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_top_title, "field 'tvBarTopTitle'", TextView.class);
    target.viewNav = Utils.findRequiredViewAsType(source, R.id.view_nav, "field 'viewNav'", ConstraintLayout.class);
    // The remaining six views are click targets only and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_bar_top_back, "method 'onClick'");
    ivBarTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_page_left, "method 'onClick'");
    ivPageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_page_right, "method 'onClick'");
    ivPageRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_material_record, "method 'onClick'");
    ivMaterialRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material_rename, "method 'onClick'");
    tvMaterialRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material_delete, "method 'onClick'");
    tvMaterialDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewMaterialActivity target = this.target;
    // Clearing target first makes any later call fail here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views alive after unbinding.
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
    target.rlBarTop = null;
    target.tvBarTopTitle = null;
    target.viewNav = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    ivDocFullView.setOnClickListener(null);
    ivDocFullView = null;
    ivBarTopBackView.setOnClickListener(null);
    ivBarTopBackView = null;
    ivPageLeftView.setOnClickListener(null);
    ivPageLeftView = null;
    ivPageRightView.setOnClickListener(null);
    ivPageRightView = null;
    ivMaterialRecordView.setOnClickListener(null);
    ivMaterialRecordView = null;
    tvMaterialRenameView.setOnClickListener(null);
    tvMaterialRenameView = null;
    tvMaterialDeleteView.setOnClickListener(null);
    tvMaterialDeleteView = null;
  }
}
