/*
 * Binds the views of DescriptionFragment's layout to its fields and wires clicks on six ids to its
 * onClick, then undoes all of it in unbind. The constructor looks up each id in the source view,
 * and the Utils lookups throw with the quoted description when a required view is missing or of
 * the wrong type. Each clickable view is also kept in a private field so that unbind can remove
 * its listener. unbind clears the stored target and may be called only once.
 */
package com.brararex.app.module.preview.video.desc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class DescriptionFragment_ViewBinding implements Unbinder {
  private DescriptionFragment target;

  /**
   * These references exist only so unbind can clear their listeners. Four of them (QQ, WeChat,
   * WeChat circle, DingTalk) have no matching field in the fragment.
   */
  private View tvDescEditView;

  private View llShareCloseView;

  private View llShareQqView;

  private View llShareWxView;

  private View llShareWxCircleView;

  private View llShareDingView;

  public DescriptionFragment_ViewBinding(final DescriptionFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivCloud'", ImageView.class);
    target.groupDesc = Utils.findRequiredViewAsType(source, R.id.group_desc, "field 'groupDesc'", Group.class);
    // tv_desc_edit is both a bound field and a click target, so it is found once as a plain View,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_desc_edit, "field 'tvDescEdit' and method 'onClick'");
    target.tvDescEdit = Utils.castView(view, R.id.tv_desc_edit, "field 'tvDescEdit'", TextView.class);
    tvDescEditView = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_share_close, "field 'llShareClose' and method 'onClick'");
    target.llShareClose = Utils.castView(view, R.id.ll_share_close, "field 'llShareClose'", LinearLayout.class);
    llShareCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share buttons bind only a click handler, so each view is found and stored here but is
    // not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.ll_share_qq, "method 'onClick'");
    llShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wx, "method 'onClick'");
    llShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wx_circle, "method 'onClick'");
    llShareWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_ding, "method 'onClick'");
    llShareDingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DescriptionFragment target = this.target;
    // A second call throws instead of passing silently, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no views after its view is gone.
    // DescriptionFragment.setCloseShareState checks llShareClose for null.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvSize = null;
    target.ivCloud = null;
    target.groupDesc = null;
    target.tvDescEdit = null;
    target.tvDesc = null;
    target.llShareClose = null;

    // Removing each listener drops the views' references to the target through the anonymous
    // listeners.
    tvDescEditView.setOnClickListener(null);
    tvDescEditView = null;
    llShareCloseView.setOnClickListener(null);
    llShareCloseView = null;
    llShareQqView.setOnClickListener(null);
    llShareQqView = null;
    llShareWxView.setOnClickListener(null);
    llShareWxView = null;
    llShareWxCircleView.setOnClickListener(null);
    llShareWxCircleView = null;
    llShareDingView.setOnClickListener(null);
    llShareDingView = null;
  }
}
