/*
 * Binds RecordingSettingActivity's SwitchCompat field to the sc_dnd view. The view is looked up in
 * the window's decor view or in a given source view, and a missing view or one of another type
 * fails at lookup. unbind clears the field and drops the activity reference.
 */
package com.brararex.app.module.setting.recording;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class RecordingSettingActivity_ViewBinding implements Unbinder {
  private RecordingSettingActivity target;

  public RecordingSettingActivity_ViewBinding(RecordingSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordingSettingActivity_ViewBinding(RecordingSettingActivity target, View source) {
    this.target = target;

    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sc_dnd, "field 'switchCompat'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    RecordingSettingActivity target = this.target;
    // Because target is nulled below, a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
  }
}
