/*
 * Butter Knife view binding for AdvancedSettingActivity. It looks up the cache size label and the
 * two clickable rows in the given root view, and routes both rows' clicks to the activity's
 * onClick through debouncing listeners. unbind reverses all of this, and a second unbind call
 * fails.
 */
package com.brararex.app.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
    private AdvancedSettingActivity target;

    /**
     * Both row views are kept so that unbind can detach their click listeners.
     */
    private View view18e7;
    private View view18d1;

    public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw with the quoted description if the id is missing or the view has
        // another type.
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
        view18e7 = view;
        // The target parameter is final because the anonymous listener captures it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cancel_account, "method 'onClick'");
        view18d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AdvancedSettingActivity target = this.target;
        // Guards against a second unbind; after the first call, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCacheSize = null;

        view18e7.setOnClickListener(null);
        view18e7 = null;
        view18d1.setOnClickListener(null);
        view18d1 = null;
    }
}
