/*
 * Walks the user through a fixed series of full-screen guide steps for recording, one
 * ConstraintLayout panel per step, with the route between steps chosen by the recording mode. Each
 * show method makes its own panel the only visible one, resets its inner Groups, and wires its
 * next arrow to the following step, so steps appear only in the order these click handlers chain
 * them. The mode survives recreation through the saved-instance Bundle. Ending, from the skip icon
 * or the last step, always goes through finishGuide.
 */
package com.brararex.app.view.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.brararex.app.R;
import com.brararex.app.utils.DimenUtils;
import com.brararex.app.view.dialog.BaseDialogFragment;

/**
 * @desc: 录屏引导
 */

public class RecordingGuideFragment extends BaseDialogFragment {


    private OnCallBackListener onCallBackListener;
    private ImageView ivJump;

    private ConstraintLayout viewRecordingBtn;
    private ConstraintLayout viewToolsThum;
    private ConstraintLayout viewToolsMain;
    private ConstraintLayout viewRecordingAvater;
    private ConstraintLayout viewToolsPanAndPage;
    /**
     * Drives every branch below; when null (no-arg constructor and no saved state), none of the
     * mode checks match, so the guide takes the same route as any mode other than PPT, whiteboard
     * or image.
     */
    private RecordModeEnum mCurrMode;
    private static final String KEY_CURR_MODE = "curr_mode";

    public RecordingGuideFragment(RecordModeEnum mCurrMode) {
        this.mCurrMode = mCurrMode;
    }

    /**
     * The framework uses this no-arg constructor when it recreates the fragment, which is why the
     * mode is also written to the Bundle.
     */
    public RecordingGuideFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CURR_MODE, mCurrMode);
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * A guide that the system rebuilt has lost its host's listener, so it only closes itself.
     */
    private void finishGuide() {
        if (onCallBackListener != null) {
            onCallBackListener.onFinish(this);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the saved mode before any view exists, so the step branches see the same
            // mode after recreation.
            mCurrMode = (RecordModeEnum) savedInstanceState.getSerializable(KEY_CURR_MODE);
        }
        setStyle(STYLE_NORMAL, R.style.GuideDialogTheme);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ivJump = view.findViewById(R.id.iv_jump);
        viewRecordingBtn = view.findViewById(R.id.view_recording_btn);
        viewToolsThum = view.findViewById(R.id.view_tools_thum);
        viewToolsMain = view.findViewById(R.id.view_tools_main);
        viewRecordingAvater = view.findViewById(R.id.view_recording_avater);
        viewToolsPanAndPage = view.findViewById(R.id.view_tools_pan_page);

        // Every guide starts at the recording-button step, whatever the mode.
        showStateBtn(view);

        // The skip icon is hidden on the first step and shown from the second onward, since each
        // later step sets it VISIBLE.
        ivJump.setOnClickListener((v) -> finishGuide());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    private void showStateBtn(View view) {
        ivJump.setVisibility(View.GONE);
        viewRecordingBtn.setVisibility(View.VISIBLE);
        viewToolsThum.setVisibility(View.GONE);
        viewToolsMain.setVisibility(View.GONE);
        viewRecordingAvater.setVisibility(View.GONE);
        viewToolsPanAndPage.setVisibility(View.GONE);

        // Example routes: PPT or whiteboard go to the thumbnail-tools step first; image or a null
        // mode go straight to the main tools.
        view.findViewById(R.id.iv_recording_btn_next).setOnClickListener((v) -> {
            if (RecordModeEnum.MODE_PPT == mCurrMode || RecordModeEnum.MODE_WHITEBOARD == mCurrMode) {
                showToolsThum(view);
            } else {
                showToolsMain(view);
            }
        });
    }

    private void showToolsThum(View view) {
        ivJump.setVisibility(View.VISIBLE);
        viewRecordingBtn.setVisibility(View.GONE);
        viewToolsThum.setVisibility(View.VISIBLE);
        viewToolsMain.setVisibility(View.GONE);
        viewRecordingAvater.setVisibility(View.GONE);
        viewToolsPanAndPage.setVisibility(View.GONE);

        view.findViewById(R.id.iv_tools_thum_next).setOnClickListener((v) -> showToolsMain(view));
    }

    private void showToolsMain(View view) {
        ivJump.setVisibility(View.VISIBLE);
        viewRecordingBtn.setVisibility(View.GONE);
        viewToolsThum.setVisibility(View.GONE);
        viewToolsMain.setVisibility(View.VISIBLE);
        viewRecordingAvater.setVisibility(View.GONE);
        viewToolsPanAndPage.setVisibility(View.GONE);

        Group groupPan = view.findViewById(R.id.group_pan);
        Group groupEraser = view.findViewById(R.id.group_eraser);
        Group groupMouse = view.findViewById(R.id.group_mouse);
        Group groupPanUndo = view.findViewById(R.id.group_pan_undo);

        // Sub-steps run pan, eraser, mouse and, for whiteboard only, pan undo; INVISIBLE on this
        // first pass still reserves the hidden groups' layout space, whereas the later handlers
        // use GONE.
        groupPan.setVisibility(View.VISIBLE);
        groupEraser.setVisibility(View.INVISIBLE);
        groupMouse.setVisibility(View.INVISIBLE);
        groupPanUndo.setVisibility(View.INVISIBLE);

        view.findViewById(R.id.iv_tools_main_pan_next).setOnClickListener((v) -> {
            groupPan.setVisibility(View.GONE);
            groupEraser.setVisibility(View.VISIBLE);
            groupMouse.setVisibility(View.GONE);
            groupPanUndo.setVisibility(View.GONE);
        });

        view.findViewById(R.id.iv_tools_main_eraser_next).setOnClickListener((v) -> {
            groupPan.setVisibility(View.GONE);
            groupEraser.setVisibility(View.GONE);
            groupMouse.setVisibility(View.VISIBLE);
            groupPanUndo.setVisibility(View.GONE);
        });

        view.findViewById(R.id.iv_tools_main_mouse_next).setOnClickListener((v) -> {
            // Whiteboard adds the pan-undo sub-step before the avatar step; PPT, for example, goes
            // pan, eraser, mouse, then straight to the avatar step.
            if (RecordModeEnum.MODE_WHITEBOARD == mCurrMode) {
                groupPan.setVisibility(View.GONE);
                groupEraser.setVisibility(View.GONE);
                groupMouse.setVisibility(View.GONE);
                groupPanUndo.setVisibility(View.VISIBLE);
            } else {
                showRecordingAvater(view);
            }
        });

        view.findViewById(R.id.iv_tools_main_pan_undo_next).setOnClickListener((v) -> showRecordingAvater(view));

    }

    private void showRecordingAvater(View view) {
        ivJump.setVisibility(View.VISIBLE);
        viewRecordingBtn.setVisibility(View.GONE);
        viewToolsThum.setVisibility(View.GONE);
        viewToolsMain.setVisibility(View.GONE);
        viewRecordingAvater.setVisibility(View.VISIBLE);
        viewToolsPanAndPage.setVisibility(View.GONE);

        Group groupAvater1 = view.findViewById(R.id.group_recording_avater_1);
        Group groupAvater2 = view.findViewById(R.id.group_recording_avater_2);

        groupAvater1.setVisibility(View.VISIBLE);
        groupAvater2.setVisibility(View.GONE);

        view.findViewById(R.id.iv_recording_avater_next_1).setOnClickListener((v) -> {
            groupAvater1.setVisibility(View.GONE);
            groupAvater2.setVisibility(View.VISIBLE);
        });

        // Whiteboard ends at the avatar step: its arrow becomes the finish icon and ends the
        // guide, so a whiteboard run is recording button, thumbnail tools, pan, eraser, mouse, pan
        // undo, avatar 1, avatar 2.
        if (RecordModeEnum.MODE_WHITEBOARD == mCurrMode) {
            ((ImageView) view.findViewById(R.id.iv_recording_avater_next_2)).setImageResource(R.drawable.icon_guide_finish);
            view.findViewById(R.id.iv_recording_avater_next_2).setOnClickListener((v) -> finishGuide());
        } else {
            view.findViewById(R.id.iv_recording_avater_next_2).setOnClickListener((v) -> showToolsPanAndPage(view));
        }
    }

    private void showToolsPanAndPage(View view) {
        ivJump.setVisibility(View.VISIBLE);
        viewRecordingBtn.setVisibility(View.GONE);
        viewToolsThum.setVisibility(View.GONE);
        viewToolsMain.setVisibility(View.GONE);
        viewRecordingAvater.setVisibility(View.GONE);
        viewToolsPanAndPage.setVisibility(View.VISIBLE);


        Group groupPanPage1 = view.findViewById(R.id.group_tools_pan_page_1);
        Group groupPanPage2 = view.findViewById(R.id.group_tools_pan_page_2);

        // The host is told this step is showing only if a listener is attached; after recreation
        // without one, the notice is skipped.
        if (onCallBackListener != null) {
            onCallBackListener.onShowPanAndPageTools();
        }

        // Image mode skips the first page and opens on the second, so its route is recording
        // button, pan, eraser, mouse, avatar 1, avatar 2, then this page and finish.
        if (RecordModeEnum.MODE_IMG == mCurrMode) {
            groupPanPage1.setVisibility(View.GONE);
            groupPanPage2.setVisibility(View.VISIBLE);


            // Copies the panel's current constraints, drops every constraint on the undo icon,
            // then pins it 35dp above the panel's bottom and 24dp from its left edge at its
            // wrapped size; the dp values go through DimenUtils because ConstraintSet margins are
            // in pixels.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(viewToolsPanAndPage);
            constraintSet.clear(R.id.iv_tools_pan_page_undo);
            constraintSet.connect(R.id.iv_tools_pan_page_undo, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DimenUtils.dp2pxInt(35));
            constraintSet.connect(R.id.iv_tools_pan_page_undo, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DimenUtils.dp2pxInt(24));
            constraintSet.constrainHeight(R.id.iv_tools_pan_page_undo, ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainWidth(R.id.iv_tools_pan_page_undo, ConstraintSet.WRAP_CONTENT);
            constraintSet.applyTo(viewToolsPanAndPage);

            view.findViewById(R.id.iv_tools_pan_page_finish).setOnClickListener((v) -> finishGuide());
        } else {
            // Other modes, PPT included, show the first page and reach the finish page with one
            // more tap.
            groupPanPage1.setVisibility(View.VISIBLE);
            groupPanPage2.setVisibility(View.GONE);

            view.findViewById(R.id.iv_tools_pan_page_next_1).setOnClickListener((v) -> {
                groupPanPage1.setVisibility(View.GONE);
                groupPanPage2.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.iv_tools_pan_page_finish).setOnClickListener((v) -> finishGuide());
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_guide_recording;
    }

    public interface OnCallBackListener {
        /**
         * finishGuide does not dismiss the dialog itself when a listener is present, so closing it
         * is left to this callback.
         */
        void onFinish(RecordingGuideFragment fragment);

        /**
         * Fired each time the pan-and-page step opens, before its pages are set up.
         */
        void onShowPanAndPageTools();
    }
}
