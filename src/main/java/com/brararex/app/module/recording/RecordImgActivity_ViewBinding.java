package com.brararex.app.module.recording;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

/**
 * Binds RecordImgActivity's own views on top of the RecordActivity bindings the superclass sets
 * up.
 */
public class RecordImgActivity_ViewBinding extends RecordActivity_ViewBinding {
    private RecordImgActivity target;

    private View view7f09006c;
    private View view7f090327;
    private View view7f090326;

    public RecordImgActivity_ViewBinding(RecordImgActivity target) {
        // Binds against the window's decor view, so the layout must already be set. A missing
        // required view throws.
        this(target, target.getWindow().getDecorView());
    }

    public RecordImgActivity_ViewBinding(final RecordImgActivity target, View source) {
        // The superclass binds its fields first, before this class binds its own.
        super(target, source);

        this.target = target;

        // Throws if the container is absent or is not a FrameLayout.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id_2.doodle_container, "field 'mFrameLayout'", FrameLayout.class);
        View view;
        // All three views share onIMGClick, which tells them apart by the View passed in.
        view = Utils.findRequiredView(source, R.id_2.btn_clear, "method 'onIMGClick'");
        // Each view is kept so unbind can detach its listener.
        view7f09006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIMGClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id_2.tv_pan_undo, "method 'onIMGClick'");
        view7f090327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIMGClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id_2.tv_pan_redo, "method 'onIMGClick'");
        view7f090326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIMGClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordImgActivity target = this.target;
        // Unbinding is allowed only once. A second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the release, so any later call reaches the check above.
        this.target = null;

        target.mFrameLayout = null;

        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
        view7f090327.setOnClickListener(null);
        view7f090327 = null;
        view7f090326.setOnClickListener(null);
        view7f090326 = null;

        // The superclass releases its bindings last, after this class's own.
        super.unbind();
    }
}
