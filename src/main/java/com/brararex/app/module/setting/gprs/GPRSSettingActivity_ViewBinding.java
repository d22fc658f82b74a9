/*
 * Binds GPRSSettingActivity's switch field to the view with id switch_gprs under a root view,
 * using the window's decor view when no root is given. unbind clears that field and the stored
 * target, and calling it a second time throws IllegalStateException.
 */
package com.brararex.app.module.setting.gprs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class GPRSSettingActivity_ViewBinding implements Unbinder {
  private GPRSSettingActivity target;

  @UiThread
  public GPRSSettingActivity_ViewBinding(GPRSSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GPRSSettingActivity_ViewBinding(GPRSSettingActivity target, View source) {
    this.target = target;

    // Throws with a message naming switchCompat if the id is missing or the view is not a
    // SwitchCompat.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_gprs, "field 'switchCompat'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GPRSSettingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
  }
}
