/*
 * Holds only a reference to its target, used to refuse a repeat unbind before the parent bindings
 * are released.
 */
package com.brararex.app.module.recording;

import android.view.View;

/**
 * Binds RecordPPTActivity through the RecordActivity bindings: it has no views of its own.
 */
public class RecordPPTActivity_ViewBinding extends RecordActivity_ViewBinding {
    private RecordPPTActivity target;

    public RecordPPTActivity_ViewBinding(RecordPPTActivity target) {
        // Uses the window's decor view as the root for the parent's lookups.
        this(target, target.getWindow().getDecorView());
    }

    public RecordPPTActivity_ViewBinding(final RecordPPTActivity target, View source) {
        super(target, source);

        this.target = target;
    }

    @Override
    public void unbind() {
        RecordPPTActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before super.unbind() makes any later call fail the null check above.
        this.target = null;

        super.unbind();
    }
}
