/*
 * Binds PreviewVideoActivity's fields to views in a layout using ButterKnife helpers, and sends
 * taps on four action rows to the activity's single onClick handler. The constructor looks up
 * every view by id, casts it to the field's type and wires the click listeners. unbind reverses
 * all of it. The binding holds the activity and the clickable views from construction until
 * unbind. Once unbind runs, the activity's bound fields are null, so code that still uses them
 * must not run after it.
 */
package com.brararex.app.module.preview.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;
import com.brararex.app.view.EmptyLayout;
import com.brararex.app.view.selector.PreviewTabSelectorView;
import com.brararex.app.view.video.LandLayoutVideo;
import com.brararex.app.view.webview.ProgressWebView;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PreviewVideoActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can remove
   * their listeners even where the activity has no field for the view.
   */
  private View llVideoEditDescription;

  private View llVideoRename;

  private View llVideoExport;

  private View llVideoDelete;

  /**
   * Uses the window's decor view as the root for every id lookup, so the activity must already
   * have set its content view before this runs.
   */
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails at once if its id is missing from source, so a layout change that
   * drops one of these ids breaks binding instead of leaving a null field. The description string
   * passed with each lookup names the field or method in that error.
   */
  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.clTab = Utils.findRequiredViewAsType(source, R.id.cl_tab, "field 'clTab'", ConstraintLayout.class);
    // This row is both a field on the activity and a click target, so it is fetched once as a
    // plain View, cast for the field, and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_video_edit_description, "field 'tabEditDesc' and method 'onClick'");
    target.tabEditDesc = Utils.castView(view, R.id.ll_video_edit_description, "field 'tabEditDesc'", LinearLayout.class);
    llVideoEditDescription = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick, which must
    // branch on the view's id because all four rows share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.viewNav = Utils.findRequiredViewAsType(source, R.id.view_nav, "field 'viewNav'", ConstraintLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.local_player, "field 'videoPlayer'", LandLayoutVideo.class);
    target.tabIntroduction = Utils.findRequiredViewAsType(source, R.id.tab_introduction, "field 'tabIntroduction'", PreviewTabSelectorView.class);
    target.tabWatch = Utils.findRequiredViewAsType(source, R.id.tab_watch, "field 'tabWatch'", PreviewTabSelectorView.class);
    target.tabLike = Utils.findRequiredViewAsType(source, R.id.tab_like, "field 'tabLike'", PreviewTabSelectorView.class);
    target.tabReview = Utils.findRequiredViewAsType(source, R.id.tab_review, "field 'tabReview'", PreviewTabSelectorView.class);
    target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvReviewNum = Utils.findRequiredViewAsType(source, R.id.tv_review_num, "field 'tvReviewNum'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The rename, export and delete rows have no activity field; they are bound only so their taps
    // reach onClick.
    view = Utils.findRequiredView(source, R.id.ll_video_rename, "method 'onClick'");
    llVideoRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_export, "method 'onClick'");
    llVideoExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_delete, "method 'onClick'");
    llVideoDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // Guards against unbinding twice, since the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from referencing views after the binding is released.
    target.constraintLayout = null;
    target.rlPlay = null;
    target.clTab = null;
    target.tabEditDesc = null;
    target.viewPager = null;
    target.viewNav = null;
    target.videoPlayer = null;
    target.tabIntroduction = null;
    target.tabWatch = null;
    target.tabLike = null;
    target.tabReview = null;
    target.tvWatchNum = null;
    target.tvLikeNum = null;
    target.tvReviewNum = null;
    target.webView = null;
    target.emptyLayout = null;

    // Listeners are removed before the references are dropped, because each listener captures
    // target and would otherwise keep the activity reachable from the view.
    llVideoEditDescription.setOnClickListener(null);
    llVideoEditDescription = null;
    llVideoRename.setOnClickListener(null);
    llVideoRename = null;
    llVideoExport.setOnClickListener(null);
    llVideoExport = null;
    llVideoDelete.setOnClickListener(null);
    llVideoDelete = null;
  }
}
