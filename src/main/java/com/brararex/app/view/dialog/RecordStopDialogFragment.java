/*
 * Asks the user to confirm ending a recording, shows an editable content name, and reports cancel,
 * or confirm with the entered name, through CallBackListener. Texts, name, deadline mode and the
 * immersion flag come from chained setters and are applied once in initView, so they must be set
 * before the view is built. Empty strings keep the layout's default texts. The close icon
 * dismisses directly with no callback.
 */
package com.brararex.app.view.dialog;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.utils.KeyboardUtils;

/**
 * 录制停止DialogFragment
 */
public class RecordStopDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnCancel;
    private TextView btnConfirm;
    private ImageView ivClose;

    private TextView tvName;
    private EditText etName;
    private ImageView ivEdit;

    private View line_2;

    private String strTitle = "";
    private String strMessage = "";
    private String strCancel = "";
    private String strConfirm = "";
    private boolean isBarEnabled = false;
    /**
     * When set, the close icon, the cancel button and line_2 are hidden, leaving confirm as the
     * only button.
     */
    private boolean isDeadline = false;
    // 录制内容名称
    private String strEditName = "";

    public RecordStopDialogFragment setTitleText(String title) {
        this.strTitle = title;
        return this;
    }

    public RecordStopDialogFragment setMessageText(String message) {
        this.strMessage = message;
        return this;
    }

    public RecordStopDialogFragment setCancelText(String cancel) {
        this.strCancel = cancel;
        return this;
    }

    public RecordStopDialogFragment setConfirmText(String confirm) {
        this.strConfirm = confirm;
        return this;
    }

    public RecordStopDialogFragment setEditText(String etName) {
        this.strEditName = etName;
        return this;
    }

    /**
     * Chained like the other setters. Nothing turns the flag back off.
     */
    public RecordStopDialogFragment setDeadlineView() {
        this.isDeadline = true;
        return this;
    }

    public RecordStopDialogFragment setImmersionBarEnabled() {
        this.isBarEnabled = true;
        return this;
    }

    /**
     * Passes the flag from setImmersionBarEnabled to the base class; the default is false.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return isBarEnabled;
    }

    private CallBackListener onCallBackListener;

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public interface CallBackListener {
        // 取消
        void onCancel(RecordStopDialogFragment dialog);
        // 保存
        void onConfirm(RecordStopDialogFragment dialog, String editName);
    }

    /**
     * Sizes the window to its content after super.onStart has created it.
     */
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
        tvMessage = view.findViewById(R.id.tv_message);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        ivClose = view.findViewById(R.id.iv_close);
        tvName = view.findViewById(R.id.tv_name);
        etName = view.findViewById(R.id.et_name);
        ivEdit = view.findViewById(R.id.iv_edit);
        line_2 = view.findViewById(R.id.line_2);

        if(!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }
        if(!TextUtils.isEmpty(strMessage)) {
            tvMessage.setText(strMessage);
        }
        if(!TextUtils.isEmpty(strCancel)) {
            btnCancel.setText(strCancel);
        }
        if(!TextUtils.isEmpty(strConfirm)) {
            btnConfirm.setText(strConfirm);
        }
        // The preset name goes into both the label and the edit box, so confirm returns it even if
        // the user never edits.
        if(!TextUtils.isEmpty(strEditName)) {
            tvName.setText(strEditName);
            etName.setText(strEditName);
        }
        if(isDeadline) {
            ivClose.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
        }

        // The edit icon reveals the text box. Opening the keyboard and selecting all are posted
        // 200 ms later on the current thread's Looper, after this click has been handled.
        ivEdit.setOnClickListener(v -> {
            etName.setVisibility(View.VISIBLE);
            etName.setSelectAllOnFocus(true);
            new Handler().postDelayed(() -> {
                KeyboardUtils.openSoftKeyboard(getContext(), etName);
                etName.selectAll();
            }, 200);
        });

        ivClose.setOnClickListener(v -> dismiss());
        btnCancel.setOnClickListener(v -> onCallBackListener.onCancel(RecordStopDialogFragment.this));
        // Confirm passes the box text as typed, without trimming, and does not dismiss the dialog
        // here.
        btnConfirm.setOnClickListener(v -> onCallBackListener.onConfirm(RecordStopDialogFragment.this, etName.getText().toString()));
        // Copies each change into the label as the user types, so the label follows the edit box.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvName.setText(s);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_record_stop;
    }
}
