/*
 * Binds the views of the mine screen's layout to the fields of a MainMineFragment and wires their
 * clicks, then undoes both in unbind. The constructor looks up each required view in source, casts
 * it to the declared type and stores it on target. Eight clickable views get a debouncing listener
 * that forwards to the single target.onClick. Each of these views is also kept in a private field
 * so unbind can detach its listener later. unbind may run once per instance, since a second call
 * finds target already null and throws.
 */
package com.brararex.app.module.mainmine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainMineFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings have been cleared.
   */
  private MainMineFragment target;

  /**
   * This and the seven View fields below each keep one clickable view; only unbind reads them, to
   * remove the listeners set in the constructor.
   */
  private View view7f090220;

  private View view7f0903dc;

  private View view7f090200;

  private View view7f0901fc;

  private View view7f09022b;

  private View view7f090214;

  private View view7f09022c;

  private View view7f0901fb;

  public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // has another type, and the quoted text names the field in that message.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvater'", RoundedImageView.class);
    target.tvNikename = Utils.findRequiredViewAsType(source, R.id.tv_nikename, "field 'tvNikename'", TextView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipState = Utils.findRequiredViewAsType(source, R.id.tv_vip_state, "field 'tvVipState'", TextView.class);
    target.tvStorage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tvStorage'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_storage, "field 'progressBar'", ProgressBar.class);
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RelativeLayout.class);
    // llOpenVip is both a bound field and a click source, so the view is found untyped first, cast
    // separately, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_open_vip, "field 'llOpenVip' and method 'onClick'");
    target.llOpenVip = Utils.castView(view, R.id.ll_open_vip, "field 'llOpenVip'", LinearLayout.class);
    view7f090220 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same target.onClick, so that method has to branch on the id of
        // v.
        target.onClick(v);
      }
    });
    target.tvIsBind = Utils.findRequiredViewAsType(source, R.id.tv_is_bind, "field 'tvIsBind'", TextView.class);
    target.tvIsBindTip = Utils.findRequiredViewAsType(source, R.id.tv_is_bind_tip, "field 'tvIsBindTip'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // This view and the five after it only take clicks and get no fragment field, so the private
    // view field is their only reference here.
    view = Utils.findRequiredView(source, R.id.tv_storage_expand, "method 'onClick'");
    view7f0903dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind, "method 'onClick'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_setting, "method 'onClick'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is cleared before the fields are nulled.
    MainMineFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment object lives on.
    target.smartLayout = null;
    target.ivAvater = null;
    target.tvNikename = null;
    target.tvVipType = null;
    target.tvVipState = null;
    target.tvStorage = null;
    target.progressBar = null;
    target.rlStorage = null;
    target.llOpenVip = null;
    target.tvIsBind = null;
    target.tvIsBindTip = null;
    target.tvPoint = null;
    target.tvVersion = null;

    // Removing each listener drops the anonymous listener objects, which capture target, from
    // views that may outlive this binding.
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f0903dc.setOnClickListener(null);
    view7f0903dc = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
  }
}
