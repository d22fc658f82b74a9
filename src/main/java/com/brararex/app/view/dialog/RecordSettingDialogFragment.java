/*
 * Edits per-mode recording settings. It shows switch rows for the given mode, loads each switch
 * from an MMKV store chosen by that mode, and writes every toggle back to the store before telling
 * a CallBackListener. The mode is saved into instance state and restored in onCreate, because
 * recreation goes through the no-argument constructor. initView sets the title and rows by mode,
 * reads the stored values into the switches, then attaches the listeners. Camera, whiteboard and
 * the material modes use separate stores under the same keys, so each group keeps its own
 * settings.
 */
package com.brararex.app.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.brararex.app.R;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.UserUtils;
import com.tencent.mmkv.MMKV;

public class RecordSettingDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;

    private RelativeLayout rlPortrait;
    private RelativeLayout rlThumbnail;
    private RelativeLayout rlTurnPage;
    private RelativeLayout rlPan;
    private RelativeLayout rlAvater;
    private RelativeLayout rlHD;

    private SwitchCompat scPortrait;
    private SwitchCompat scThumbnail;
    private SwitchCompat scTurnPage;
    private SwitchCompat scPan;
    private SwitchCompat scAvater;
    private SwitchCompat scHD;

    private CallBackListener callBackListener;
    /**
     * Chosen in initView by mode. Every switch listener writes to it, so it is set before any
     * listener is attached.
     */
    private MMKV mmkv;

    /**
     * Stays null with the no-argument constructor unless onCreate restores it from saved state. It
     * must be non-null by the time initView runs.
     */
    private RecordModeEnum recordingMode;
    private static final String KEY_RECORDING_MODE = "recording_mode";

    /**
     * The mode decides the title, the visible rows and the settings store.
     */
    public RecordSettingDialogFragment(RecordModeEnum recordingMode) {
        this.recordingMode = recordingMode;
    }

    public RecordSettingDialogFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Enums are Serializable, so the mode survives recreation in the bundle.
        outState.putSerializable(KEY_RECORDING_MODE, recordingMode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            recordingMode = (RecordModeEnum) savedInstanceState.getSerializable(KEY_RECORDING_MODE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle = view.findViewById(R.id.tv_title);

        rlPortrait = view.findViewById(R.id.rl_portrait);
        rlThumbnail = view.findViewById(R.id.rl_thumbnail);
        rlTurnPage = view.findViewById(R.id.rl_turn_page);
        rlPan = view.findViewById(R.id.rl_pan);
        rlAvater = view.findViewById(R.id.rl_avater);
        rlHD = view.findViewById(R.id.rl_hd);

        scPortrait = view.findViewById(R.id.sc_portrait);
        scThumbnail = view.findViewById(R.id.sc_thumbnail);
        scTurnPage = view.findViewById(R.id.sc_turn_page);
        scPan = view.findViewById(R.id.sc_pan);
        scAvater = view.findViewById(R.id.sc_avater);
        scHD = view.findViewById(R.id.sc_hd);

        // MODE_PPT has no break: it shows the thumbnail row, then falls into the DOC/IMG case for
        // the material title and the turn-page, pan and avatar rows. Whiteboard shows only the
        // avatar row, and camera shows none. Rows not touched here keep the layout's visibility;
        // the portrait and HD rows are never changed.
        switch (recordingMode) {
            case MODE_CAMERA:
                tvTitle.setText(getResources().getString(R.string.camera_recording));
                break;
            case MODE_WHITEBOARD:
                tvTitle.setText(getResources().getString(R.string.whiteboard_recording));
                rlAvater.setVisibility(View.VISIBLE);
                break;
            case MODE_PPT:
                rlThumbnail.setVisibility(View.VISIBLE);
            case MODE_DOC:
            case MODE_IMG:
                tvTitle.setText(getResources().getString(R.string.material_recording));
                rlTurnPage.setVisibility(View.VISIBLE);
                rlPan.setVisibility(View.VISIBLE);
                rlAvater.setVisibility(View.VISIBLE);
                break;
        }
        // DOC, PPT and IMG share "record_material", camera gets "record_camera", and any other
        // mode falls through to "record_whiteboard".
        if(recordingMode == RecordModeEnum.MODE_DOC || recordingMode == RecordModeEnum.MODE_PPT || recordingMode == RecordModeEnum.MODE_IMG) {
            mmkv = MMKV.mmkvWithID("record_material");
        } else if(recordingMode == RecordModeEnum.MODE_CAMERA) {
            mmkv = MMKV.mmkvWithID("record_camera");
        } else {
            mmkv = MMKV.mmkvWithID("record_whiteboard");
        }

        // 竖屏
        boolean isPortrait = mmkv.decodeBool("record_set_portrait", false);
        // 缩略图
        boolean isThumbnail = mmkv.decodeBool("record_set_thumbnail", true);
        // 自动翻页
        boolean isTurnPage = mmkv.decodeBool("record_set_turn_page", true);
        // 画面跟随重点
        boolean isPan = mmkv.decodeBool("record_set_pan", true);
        // 人物形象
        boolean isAvater = mmkv.decodeBool("record_set_avater", true);
        // 是否开启超清模式
        boolean isOpenHD = mmkv.decodeBool("record_set_open_hd", false);

        // The switches are filled before initListener attaches listeners, so loading the stored
        // values neither writes them back nor fires callbacks.
        scPortrait.setChecked(isPortrait);
        scThumbnail.setChecked(isThumbnail);
        scTurnPage.setChecked(isTurnPage);
        scPan.setChecked(isPan);
        scAvater.setChecked(isAvater);
        scHD.setChecked(isOpenHD);
        initListener();
    }

    private void initListener() {
        // Portrait is the only switch whose callback carries the new value. The others call
        // onChangeConfig, so their new value exists only in the store, under the key just written.
        scPortrait.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mmkv.encode("record_set_portrait", isChecked);
            if(callBackListener != null) {
                callBackListener.onOrientationChange(RecordSettingDialogFragment.this, isChecked);
            }
        });

        scThumbnail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mmkv.encode("record_set_thumbnail", isChecked);
            if(callBackListener != null) {
                callBackListener.onChangeConfig(RecordSettingDialogFragment.this);
            }
        });


        scTurnPage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mmkv.encode("record_set_turn_page", isChecked);
            if(callBackListener != null) {
                callBackListener.onChangeConfig(RecordSettingDialogFragment.this);
            }
        });

        scPan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mmkv.encode("record_set_pan", isChecked);
            if(callBackListener != null) {
                callBackListener.onChangeConfig(RecordSettingDialogFragment.this);
            }
        });

        scAvater.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mmkv.encode("record_set_avater", isChecked);
            if(callBackListener != null) {
                callBackListener.onChangeConfig(RecordSettingDialogFragment.this);
            }
        });

        scHD.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning HD on without the VIP function reverts the switch and opens VipPayActivity.
            // The revert re-enters this listener with false, which stores false and calls
            // onChangeConfig before this call returns.
            if(isChecked && !UserUtils.isEnableVipFunction()) {
                scHD.setChecked(false);
                getActivity().startActivity(new Intent(getActivity(), VipPayActivity.class));
                return;
            }
            mmkv.encode("record_set_open_hd", isChecked);
            if(callBackListener != null) {
                callBackListener.onChangeConfig(RecordSettingDialogFragment.this);
            }
        });
    }

    public void setOnCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.dialog_record_setting;
    }

    /**
     * Each callback runs on a user toggle, after the new value has been stored.
     */
    public interface CallBackListener {
        // 横竖屏切换
        void onOrientationChange(RecordSettingDialogFragment dialog, boolean isPortrait);
        // 配置
        void onChangeConfig(RecordSettingDialogFragment dialog);
    }
}
