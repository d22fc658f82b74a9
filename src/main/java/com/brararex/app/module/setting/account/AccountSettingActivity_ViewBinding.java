/*
 * Connects AccountSettingActivity's annotated fields and click handler to the views of a layout.
 * The constructor looks up each required view by id and assigns it to the matching activity field.
 * It then attaches a DebouncingOnClickListener to six clickable views, and each listener forwards
 * the tap to target.onClick. unbind reverses both steps and may run only once per instance,
 * because a second call throws.
 */
package com.brararex.app.module.setting.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, and that is how a repeated unbind is
   * detected.
   */
  private AccountSettingActivity target;

  /**
   * Each of the six view fields keeps one clickable view so that unbind can remove its listener.
   * They are set in the constructor and cleared in unbind.
   */
  private View view2131296381;

  private View view2131296774;

  private View view2131296773;

  private View view2131296767;

  private View view2131296769;

  private View view2131296772;

  /**
   * Binds against the window's decor view, so ids are searched across the whole activity window.
   */
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing or has the wrong type.
   * The quoted string names the field or method in that error.
   */
  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", RoundedImageView.class);
    target.tvNikename = Utils.findRequiredViewAsType(source, R.id.tv_nikename, "field 'tvNikename'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvBindWX = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tvBindWX'", TextView.class);
    target.pointBindWX = Utils.findRequiredView(source, R.id.point_bind_wx, "field 'pointBindWX'");
    target.ivMoreAvater = Utils.findRequiredViewAsType(source, R.id.iv_more_avater, "field 'ivMoreAvater'", ImageView.class);
    target.ivMoreNikename = Utils.findRequiredViewAsType(source, R.id.iv_more_nikename, "field 'ivMoreNikename'", ImageView.class);
    target.ivMoreBindWX = Utils.findRequiredViewAsType(source, R.id.iv_more_bind_wx, "field 'ivMoreBindWX'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view2131296381 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "method 'onClick'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_nikename, "method 'onClick'");
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avater, "method 'onClick'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_wx, "method 'onClick'");
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_mobile, "method 'onClick'");
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvater = null;
    target.tvNikename = null;
    target.tvAccount = null;
    target.tvBindWX = null;
    target.pointBindWX = null;
    target.ivMoreAvater = null;
    target.ivMoreNikename = null;
    target.ivMoreBindWX = null;

    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
  }
}
