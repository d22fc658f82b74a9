/*
 * A bottom-anchored dialog with two share rows, each reported through its own callback method
 * rather than an enum. initView makes cancel dismiss the dialog and makes each row call onShareWX
 * or onShareWXCircle on the registered listener. onStart stretches the window to full width along
 * the bottom edge and clears its background.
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

public class ShareWXDialogFragment extends BaseDialogFragment {
    private TextView tvCancel;
    /**
     * Checked at each click; if none is set, both rows are inert and only cancel responds.
     */
    private CallBackShare callBackShare;

    public interface CallBackShare {

        /**
         * Receives the dialog so the handler can dismiss it, since a row tap leaves it open.
         */
        void onShareWX(ShareWXDialogFragment dialogFragment);

        void onShareWXCircle(ShareWXDialogFragment dialogFragment);

    }

    public void setCallBackShare(CallBackShare callBackShare) {
        this.callBackShare = callBackShare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvCancel = view.findViewById(R.id.tv_cancel);
        LinearLayout llWX = view.findViewById(R.id.ll_wx);
        // This layout uses the id ll_weixin_circle for the second row.
        LinearLayout llWXCircle = view.findViewById(R.id.ll_weixin_circle);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        llWX.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShareWX(this);
            }
        });
        llWXCircle.setOnClickListener(v -> {
            if (this.callBackShare != null) {
                this.callBackShare.onShareWXCircle(this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made in onStart, once the dialog window exists: an outside touch
        // cancels, gravity pins it to the bottom, the width fills the screen, and the height wraps
        // its content.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 可设置dialog的位置
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Color 0 is fully transparent, so the layout supplies the visible background.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_share_wx;
    }
}
