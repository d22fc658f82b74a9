/*
 * A bottom dialog offering three modes (camera, whiteboard, multimap) and a close icon. onCreate
 * applies the BottomDialog style. onStart pins the window to the bottom at full width with a
 * transparent background. Picking a mode dismisses the dialog first, then calls the matching
 * OnSelectClickListener method; close only dismisses.
 */
package com.brararex.app.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brararex.app.R;

public class SelectModeDialogFragment extends BaseDialogFragment {

    private LinearLayout llModeCamera;
    private LinearLayout llModeWhiteboard;
    private LinearLayout llModeMultimap;
    private ImageView ivClose;

    private OnSelectClickListener listener;

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is created, because DialogFragment reads the style
        // and theme when it builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        llModeCamera = view.findViewById(R.id.ll_mode_camera);
        llModeWhiteboard = view.findViewById(R.id.ll_mode_whiteboard);
        llModeMultimap = view.findViewById(R.id.ll_mode_multimap);
        ivClose = view.findViewById(R.id.iv_close);

        // dismiss is called before the listener, so the dialog is already closing when the mode
        // handler runs.
        llModeCamera.setOnClickListener(v -> {
            dismiss();
            listener.onModeCamera();
        });
        llModeWhiteboard.setOnClickListener(v -> {
            dismiss();
            listener.onModeWhiteboard();
        });
        llModeMultimap.setOnClickListener(v -> {
            dismiss();
            listener.onModeMultimap();
        });
        ivClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attributes are changed in onStart, once the window exists, and written back with
        // setAttributes so they take effect. The window's default background is then replaced with
        // transparent.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_select_mode;
    }

    public interface OnSelectClickListener {
        void onModeCamera();
        void onModeWhiteboard();
        void onModeMultimap();
    }
}
