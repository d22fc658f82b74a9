/*
 * Connects PreviewVideoActivity to its layout by looking up seven views by id, each required to
 * exist with the stated type, and writing them into the activity's fields. Five more views only
 * get debouncing listeners that forward clicks to the activity's onClick; they are kept here so
 * unbind can detach them. unbind clears all fields and listeners and throws IllegalStateException
 * if called a second time.
 */
package com.brararex.app.module.preview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.video.LandLayoutVideo;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that to detect a repeated call.
   */
  private PreviewVideoActivity target;

  private View tvVideoShareView;

  private View tvVideoExportView;

  private View tvVideoRenameView;

  private View tvVideoDeleteView;

  private View tvVideoMoreView;

  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    // Binds against the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.mPdLoading = Utils.findRequiredViewAsType(source, R.id.pd_loading, "field 'mPdLoading'", ProgressBar.class);
    // localPlayer must be a LandLayoutVideo in the layout, or the lookup throws.
    target.localPlayer = Utils.findRequiredViewAsType(source, R.id.local_player, "field 'localPlayer'", LandLayoutVideo.class);
    // Click-only views have no activity field; the found view is kept in the matching member for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_video_share, "method 'onClick'");
    tvVideoShareView = view;
    // Repeated clicks in quick succession are dropped before onClick receives the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_export, "method 'onClick'");
    tvVideoExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_rename, "method 'onClick'");
    tvVideoRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_delete, "method 'onClick'");
    tvVideoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_more, "method 'onClick'");
    tvVideoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // Stops a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.rlPlay = null;
    target.tvName = null;
    target.tvLength = null;
    target.tvSize = null;
    target.mPdLoading = null;
    target.localPlayer = null;

    // Detaches each listener so the views no longer call into the activity.
    tvVideoShareView.setOnClickListener(null);
    tvVideoShareView = null;
    tvVideoExportView.setOnClickListener(null);
    tvVideoExportView = null;
    tvVideoRenameView.setOnClickListener(null);
    tvVideoRenameView = null;
    tvVideoDeleteView.setOnClickListener(null);
    tvVideoDeleteView = null;
    tvVideoMoreView.setOnClickListener(null);
    tvVideoMoreView = null;
  }
}
