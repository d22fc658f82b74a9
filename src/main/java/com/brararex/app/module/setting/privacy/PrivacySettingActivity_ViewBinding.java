/*
 * Connects PrivacySettingActivity to views under a root view, using the window's decor view when
 * no root is given. The three permission labels are looked up by id and assigned to the activity's
 * fields. The cancel-account button and the three permission rows each get a debouncing listener
 * that passes the clicked view to the activity's single onClick. Each clickable view is kept in a
 * field so unbind can detach its listener. A second unbind throws.
 */
package com.brararex.app.module.setting.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  private View view7f09006d;

  private View view7f0901fe;

  private View view7f090203;

  private View view7f090228;

  @UiThread
  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.tvAudioPermission = Utils.findRequiredViewAsType(source, R.id.tv_audio_permission, "field 'tvAudioPermission'", TextView.class);
    target.tvCameraPermission = Utils.findRequiredViewAsType(source, R.id.tv_camera_permission, "field 'tvCameraPermission'", TextView.class);
    target.tvSDPermission = Utils.findRequiredViewAsType(source, R.id.tv_sd_permission, "field 'tvSDPermission'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel_account, "method 'onClick'");
    view7f09006d = view;
    // Debouncing drops a tap that comes right after another, which stops a fast double tap from
    // launching the Flutter screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The three permission rows get identical listeners; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_audio_permission, "method 'onClick'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera_permission, "method 'onClick'");
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sd_permission, "method 'onClick'");
    view7f090228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // A second call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields and removing the listeners leaves no link between the views and the
    // activity in either direction.
    target.tvAudioPermission = null;
    target.tvCameraPermission = null;
    target.tvSDPermission = null;

    view7f09006d.setOnClickListener(null);
    view7f09006d = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f090228.setOnClickListener(null);
    view7f090228 = null;
  }
}
