/*
 * Offers a choice between landscape and portrait recording, built by the base fragment from
 * dialog_record_orientation, and reports the choice, or cancel, through CallBackListener. Each tap
 * only calls the listener with this fragment. Nothing here dismisses the dialog, so the listener
 * has to. The listener is read at tap time, so it must be set before the user can tap.
 */
package com.brararex.app.view.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.app.R;

public class RecordOrientationDialogFragment extends BaseDialogFragment {

    private TextView btnCancel;
    private LinearLayout llLandscape;
    private LinearLayout llPortrait;

    private CallBackListener onCallBackListener;

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Runs after super.onStart so the dialog window exists, then sizes that window to its
        // content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        llLandscape = view.findViewById(R.id.ll_landscape);
        llPortrait = view.findViewById(R.id.ll_portrait);
        btnCancel = view.findViewById(R.id.btn_cancel);

        llLandscape.setOnClickListener(v -> onCallBackListener.onLandscape(RecordOrientationDialogFragment.this));
        llPortrait.setOnClickListener(v -> onCallBackListener.onPortrait(RecordOrientationDialogFragment.this));
        btnCancel.setOnClickListener(v -> onCallBackListener.onCancel(RecordOrientationDialogFragment.this));
    }

    /**
     * Returns true to the base class's immersion-bar hook for this dialog.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_record_orientation;
    }

    public interface CallBackListener {
        void onLandscape(RecordOrientationDialogFragment dialog);
        void onPortrait(RecordOrientationDialogFragment dialog);
        void onCancel(RecordOrientationDialogFragment dialog);
    }
}
