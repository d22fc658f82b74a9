/*
 * Butter Knife binding: the constructor sets the fragment's container field from the inflated view
 * and fails if the view is missing or of another type, and unbind clears the field again.
 */
package com.brararex.app.module.recording;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brararex.app.R;

public class RecordWhiteboardFragment_ViewBinding implements Unbinder {
    private RecordWhiteboardFragment target;

    public RecordWhiteboardFragment_ViewBinding(RecordWhiteboardFragment target, View source) {
        this.target = target;

        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.doodle_container, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecordWhiteboardFragment target = this.target;
        // A second unbind throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameLayout = null;
    }
}
