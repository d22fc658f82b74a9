package com.brararex.app.module.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brararex.app.R;

/**
 * Binds RecordPPTActivity's thumbnail views on top of the RecordActivity bindings.
 */
public class RecordPPTActivity_ViewBinding extends RecordActivity_ViewBinding {
    private RecordPPTActivity target;

    private View view7f090088;
    private View view7f090394;

    public RecordPPTActivity_ViewBinding(RecordPPTActivity target) {
        // Uses the window's decor view, so the layout must already be set when this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public RecordPPTActivity_ViewBinding(final RecordPPTActivity target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups throw if the view is missing or has a different type.
        target.llPPTThumbnail = Utils.findRequiredViewAsType(source, R.id_2.ll_ppt_thumbnail, "field 'llPPTThumbnail'", RelativeLayout.class);
        target.rvPPTThumbnail = Utils.findRequiredViewAsType(source, R.id_2.rv_ppt_thumbnail, "field 'rvPPTThumbnail'", RecyclerView.class);
        View view;
        // The view is looked up once and serves two purposes: it is cast to ImageView for the
        // field, and it is kept for the click listener.
        view = Utils.findRequiredView(source, R.id_2.btn_ppt_thumbnail, "field 'btnPPTThumbnail' and method 'onPPTClick'");
        target.btnPPTThumbnail = Utils.castView(view, R.id_2.btn_ppt_thumbnail, "field 'btnPPTThumbnail'", ImageView.class);
        view7f090088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPPTClick(v);
            }
        });
        // Stored as a plain View. Like the button, it routes clicks to onPPTClick.
        view = Utils.findRequiredView(source, R.id_2.view_thumbnail_bg, "field 'viewThumbnailBG' and method 'onPPTClick'");
        target.viewThumbnailBG = view;
        view7f090394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPPTClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordPPTActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llPPTThumbnail = null;
        target.rvPPTThumbnail = null;
        target.btnPPTThumbnail = null;
        target.viewThumbnailBG = null;

        // Listeners are detached before the references are dropped, so neither view keeps calling
        // into the activity.
        view7f090088.setOnClickListener(null);
        view7f090088 = null;
        view7f090394.setOnClickListener(null);
        view7f090394 = null;

        // The superclass is released after this class's own fields.
        super.unbind();
    }
}
