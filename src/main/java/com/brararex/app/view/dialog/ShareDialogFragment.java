/*
 * A bottom-anchored share sheet whose rows each report a ShareTypeEnum value to the caller.
 * initView wires the cancel text and five rows: cancel dismisses the dialog, and each row passes
 * this dialog plus its matching value (WEIXIN, WEIXIN_CIRCLE, QQ, DINGDING or COPY) to the
 * registered CallBackShare. onStart then reshapes the dialog window into a full-width strip along
 * the bottom of the screen.
 */
package com.brararex.app.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.bean.ShareTypeEnum;

public class ShareDialogFragment extends BaseDialogFragment {
    private TextView tvCancel;
    /**
     * Read at click time, so it can be set any time before a row is tapped; while it is null,
     * tapping a share row does nothing.
     */
    private CallBackShare callBackShare;

    public interface CallBackShare {

        /**
         * The dialog is passed in because choosing a target does not dismiss it; the handler
         * decides whether to call dismiss().
         */
        void onShare(ShareDialogFragment dialogFragment, ShareTypeEnum share);

    }

    public void setCallBackShare(CallBackShare callBackShare) {
        this.callBackShare = callBackShare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment requires setStyle before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvCancel = view.findViewById(R.id.tv_cancel);
        LinearLayout llQQ = view.findViewById(R.id.ll_qq);

        LinearLayout llWX = view.findViewById(R.id.ll_wx);
        LinearLayout llWXCircle = view.findViewById(R.id.ll_wx_circle);
        LinearLayout llDING = view.findViewById(R.id.ll_ding);
        LinearLayout llCopy = view.findViewById(R.id.ll_copy);
        // Cancel is the only control here that dismisses the dialog by itself.
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        llWX.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShare(this, ShareTypeEnum.WEIXIN);
            }
        });
        llWXCircle.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShare(this, ShareTypeEnum.WEIXIN_CIRCLE);
            }
        });
        llQQ.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShare(this, ShareTypeEnum.QQ);
            }
        });
        llDING.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShare(this, ShareTypeEnum.DINGDING);
            }
        });
        llCopy.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShare(this, ShareTypeEnum.COPY);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tapping outside the strip cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        // Window attributes are changed in onStart because the dialog and its window exist by
        // then; the edited copy has no effect until setAttributes is called.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 可设置dialog的位置
        // With bottom gravity, MATCH_PARENT width and WRAP_CONTENT height, the dialog spans the
        // screen width and is only as tall as its rows.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A color of 0 has alpha 0, so the window frame is fully transparent and only the layout's
        // own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_share;
    }
}
