/*
 * Binds the image recording screen's doodle container FrameLayout on top of the bindings its
 * parent class sets up, and clears that field again on unbind.
 */
package com.brararex.app.module.recording;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.brararex.app.R;

public class RecordImgActivity_ViewBinding extends RecordActivity_ViewBinding {
    private RecordImgActivity target;

    public RecordImgActivity_ViewBinding(RecordImgActivity target) {
        // Without an explicit root, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RecordImgActivity_ViewBinding(final RecordImgActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.doodle_container, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecordImgActivity target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFrameLayout = null;

        super.unbind();
    }
}
