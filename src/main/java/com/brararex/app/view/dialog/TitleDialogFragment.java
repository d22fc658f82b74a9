/*
 * A title, message and two-button dialog set up through chained setters before it is shown. The
 * setters only store values in fields; initView copies them into the views once, applying only
 * non-empty strings and non-zero colors, so anything left unset keeps the text or color from
 * dialog_title_layout. Each button reports the click to a CallBackListener that must be set before
 * either button is tapped, because the click handlers call it without a null check. onStart
 * shrinks the window to wrap its content.
 */
package com.brararex.app.view.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararex.app.R;

public class TitleDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * An empty string, or null, means "keep the layout's text", because initView checks each
     * string with TextUtils.isEmpty.
     */
    private String strTitle = "";
    private String strMessage = "";
    private String strCancel = "";
    private String strConfirm = "";
    /**
     * A value of 0 means "keep the layout's color", so a fully transparent color (0x00000000)
     * cannot be applied through these setters.
     */
    private int colorCancel = 0;
    private int colorConfirm = 0;
    /**
     * Returned through isImmersionBarEnabled; false unless setImmersionBarEnabled is called, and
     * no setter turns it off again.
     */
    private boolean isBarEnabled = false;
    private boolean isHideTitle = false;

    public TitleDialogFragment setTitleText(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public TitleDialogFragment setMessageText(String strMessage) {
        this.strMessage = strMessage;
        return this;
    }

    public TitleDialogFragment setCancelText(String strCancel) {
        this.strCancel = strCancel;
        return this;
    }

    public TitleDialogFragment setConfirmText(String strConfirm) {
        this.strConfirm = strConfirm;
        return this;
    }

    public TitleDialogFragment setCancelTextColor(int colorCancel) {
        this.colorCancel = colorCancel;
        return this;
    }

    public TitleDialogFragment setConfirmTextColor(int colorConfirm) {
        this.colorConfirm = colorConfirm;
        return this;
    }

    /**
     * Like the other setters, this returns this so calls can be chained, for example new
     * TitleDialogFragment().setTitleText(t).setConfirmText(c).
     */
    public TitleDialogFragment setImmersionBarEnabled() {
        this.isBarEnabled = true;
        return this;
    }

    public TitleDialogFragment hideTitle() {
        this.isHideTitle = true;
        return this;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return isBarEnabled;
    }

    private CallBackListener onCallBackListener;

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the dialog window to its content in both directions; dm is filled but not read
        // here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//set layout
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        // GONE rather than INVISIBLE, so the hidden title takes no space and the message moves up.
        tvTitle.setVisibility(isHideTitle ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strMessage)) {
            tvMessage.setText(strMessage);
        }
        if (!TextUtils.isEmpty(strCancel)) {
            btnCancel.setText(strCancel);
        }
        if (!TextUtils.isEmpty(strConfirm)) {
            btnConfirm.setText(strConfirm);
        }

        // For example, setCancelTextColor(0xFFFF0000) gives a red cancel label, while never
        // calling it leaves the color at 0 and the layout's color stays.
        if (colorCancel != 0) {
            btnCancel.setTextColor(colorCancel);
        }
        if (colorConfirm != 0) {
            btnConfirm.setTextColor(colorConfirm);
        }


        // Neither button dismisses the dialog; the listener receives the dialog and is expected to
        // close it.
        btnCancel.setOnClickListener(v -> {
            onCallBackListener.onCancel(this);
        });
        btnConfirm.setOnClickListener(v -> {
            onCallBackListener.onConfirm(this);
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_title_layout;
    }

    public interface CallBackListener {

        void onCancel(TitleDialogFragment dialogFragment);

        void onConfirm(TitleDialogFragment dialogFragment);

    }

    /**
     * 设置按钮点击回调监听
     */
    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }
}
