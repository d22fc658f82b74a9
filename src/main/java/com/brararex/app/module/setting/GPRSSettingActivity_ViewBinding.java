/*
 * Butter Knife binding that assigns the GPRS switch from the root view, by default the window's
 * decor view. unbind nulls it, and throws if the bindings were already cleared.
 */
package com.brararex.app.module.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class GPRSSettingActivity_ViewBinding implements Unbinder {
    private GPRSSettingActivity target;

    public GPRSSettingActivity_ViewBinding(GPRSSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GPRSSettingActivity_ViewBinding(GPRSSettingActivity target, View source) {
        this.target = target;

        // Fails with the quoted description if R.id.switch_gprs is absent or is not a
        // SwitchCompat.
        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_gprs, "field 'switchCompat'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        GPRSSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchCompat = null;
    }
}
