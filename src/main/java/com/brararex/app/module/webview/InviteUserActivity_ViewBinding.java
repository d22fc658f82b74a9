/*
 * Butter Knife binding for InviteUserActivity. The constructor finds toolbar_share in the given
 * view tree, stores it in target.toolbarShare and sends debounced clicks to target.OnClick. unbind
 * undoes both and can run only once.
 */
package com.brararex.app.module.webview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class InviteUserActivity_ViewBinding implements Unbinder {
    private InviteUserActivity target;

    private View view7f090360;

    public InviteUserActivity_ViewBinding(InviteUserActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public InviteUserActivity_ViewBinding(final InviteUserActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.toolbar_share, "field 'toolbarShare' and method 'OnClick'");
        target.toolbarShare = Utils.castView(view, R.id.toolbar_share, "field 'toolbarShare'", ImageView.class);
        // Kept so that unbind can remove the listener later.
        view7f090360 = view;
        // DebouncingOnClickListener ignores repeated taps that come before it resets itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        InviteUserActivity target = this.target;
        // target is nulled right after this check, so a second unbind call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarShare = null;

        view7f090360.setOnClickListener(null);
        view7f090360 = null;
    }
}
