/*
 * Connects MineInfoActivity's annotated fields and onClick handler to its layout. The constructor
 * finds each required view by id and casts it to the field's type. It sets a
 * DebouncingOnClickListener on seven clickable views, each forwarding to target.onClick, and keeps
 * those views so unbind can clear their listeners. unbind nulls the target's fields and the stored
 * views and may run only once.
 */
package com.brararex.app.module.mineinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;

public class MineInfoActivity_ViewBinding implements Unbinder {

  private MineInfoActivity target;

  private View rlVipView;
  private View logoutView;
  private View changePwdView;
  private View changeNikenameView;
  private View avaterView;
  private View bindWxView;
  private View changeMobileView;

  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    // With no source view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails at once, and the field name in the description
    // string identifies which field failed.
    target.ivAvater = Utils
        .findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'",
            RoundedImageView.class);
    target.tvNikename = Utils
        .findRequiredViewAsType(source, R.id.tv_nikename, "field 'tvNikename'", TextView.class);
    target.tvAccount = Utils
        .findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvBindWX = Utils
        .findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tvBindWX'", TextView.class);
    target.pointBindWX = Utils.findRequiredView(source, R.id.point_bind_wx, "field 'pointBindWX'");
    // rl_vip is both a field and a click target, so it is found once, cast for the field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onClick'");
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    rlVipView = view;
    // The debouncing listener forwards the tap to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipDeadline = Utils
        .findRequiredViewAsType(source, R.id.tv_vip_deadline, "field 'tvVipDeadline'",
            TextView.class);
    target.tvNoVipTip = Utils
        .findRequiredViewAsType(source, R.id.tv_no_vip_tip, "field 'tvNoVipTip'", TextView.class);
    target.ivMoreAvater = Utils
        .findRequiredViewAsType(source, R.id.iv_more_avater, "field 'ivMoreAvater'",
            ImageView.class);
    target.ivMoreNikename = Utils
        .findRequiredViewAsType(source, R.id.iv_more_nikename, "field 'ivMoreNikename'",
            ImageView.class);
    target.ivMoreBindWX = Utils
        .findRequiredViewAsType(source, R.id.iv_more_bind_wx, "field 'ivMoreBindWX'",
            ImageView.class);
    // The following six views are click targets only, so they are kept solely so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "method 'onClick'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_nikename, "method 'onClick'");
    changeNikenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avater, "method 'onClick'");
    avaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_wx, "method 'onClick'");
    bindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_mobile, "method 'onClick'");
    changeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineInfoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields are nulled, so any later call to unbind fails the check
    // above.
    this.target = null;

    target.ivAvater = null;
    target.tvNikename = null;
    target.tvAccount = null;
    target.tvBindWX = null;
    target.pointBindWX = null;
    target.rlVip = null;
    target.tvVipDeadline = null;
    target.tvNoVipTip = null;
    target.ivMoreAvater = null;
    target.ivMoreNikename = null;
    target.ivMoreBindWX = null;

    // Each listener is removed before its reference is dropped, so no view keeps a click listener
    // pointing at the activity.
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    changeNikenameView.setOnClickListener(null);
    changeNikenameView = null;
    avaterView.setOnClickListener(null);
    avaterView = null;
    bindWxView.setOnClickListener(null);
    bindWxView = null;
    changeMobileView.setOnClickListener(null);
    changeMobileView = null;
  }
}
