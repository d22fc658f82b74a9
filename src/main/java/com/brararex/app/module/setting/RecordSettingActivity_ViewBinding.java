/*
 * Butter Knife binding for RecordSettingActivity. It assigns the orientation label, the top-bar
 * row and the five switches from the root view, by default the window's decor view. It also sends
 * clicks on the orientation row to the activity's onClick through a debouncing listener. unbind
 * clears all of these fields and removes that one click listener, and a repeated unbind throws
 * because target is already null. The switches get no listeners here; the activity attaches those
 * itself in initData.
 */
package com.brararex.app.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class RecordSettingActivity_ViewBinding implements Unbinder {
    private RecordSettingActivity target;

    /**
     * The orientation row is kept only so that unbind can remove its click listener.
     */
    private View view17e7;

    public RecordSettingActivity_ViewBinding(RecordSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listener captures it.
     */
    public RecordSettingActivity_ViewBinding(final RecordSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with its quoted description if the id is missing or the view type
        // does not match, so a layout change is caught at bind time.
        target.tvScrollOrientation = Utils.findRequiredViewAsType(source, R.id.tv_scroll_orientation, "field 'tvScrollOrientation'", TextView.class);
        target.llTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'llTopBar'", LinearLayout.class);
        target.scTopBar = Utils.findRequiredViewAsType(source, R.id.sc_top_bar, "field 'scTopBar'", SwitchCompat.class);
        target.scLeftBar = Utils.findRequiredViewAsType(source, R.id.sc_left_bar, "field 'scLeftBar'", SwitchCompat.class);
        target.scRightBar = Utils.findRequiredViewAsType(source, R.id.sc_right_bar, "field 'scRightBar'", SwitchCompat.class);
        target.scCamera = Utils.findRequiredViewAsType(source, R.id.sc_camera, "field 'scCamera'", SwitchCompat.class);
        target.scOpenHD = Utils.findRequiredViewAsType(source, R.id.sc_open_hd, "field 'scOpenHD'", SwitchCompat.class);
        // The row is looked up as a plain View because only its click handler is needed, not a
        // field on the activity.
        view = Utils.findRequiredView(source, R.id.ll_scroll_orientation, "method 'onClick'");
        view17e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecordSettingActivity target = this.target;
        // target doubles as the bound marker; nulling it first makes any later unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvScrollOrientation = null;
        target.llTopBar = null;
        target.scTopBar = null;
        target.scLeftBar = null;
        target.scRightBar = null;
        target.scCamera = null;
        target.scOpenHD = null;

        // Removing the listener drops its reference to the activity along with the field.
        view17e7.setOnClickListener(null);
        view17e7 = null;
    }
}
