/*
 * Bottom sheet that shows a price and lets the user pick one pay method, then hands that method
 * and the dialog itself to a callback. Callers chain setPayPrice and setCallBackPay before the
 * view is built, since initView reads the price only once. The selector group's listener keeps
 * payMethod in step with the tapped selector, and the confirm button only reads it. Dismissing the
 * dialog on pay is left to the callback.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brararex.app.R;
import com.brararex.app.bean.PayMethodEnum;
import com.brararex.app.view.selector.PaySelectorView;
import com.brararex.app.view.selector.base.SelectorGroup;

/**
 * 支付方式选择弹窗
 * Shows the price and the pay methods. Pay passes the chosen method and this dialog to the
 * callback, which must dismiss it. Alipay is chosen when the dialog opens.
 */
public class PayDialogFragment extends BaseDialogFragment {

    /**
     * Shown as it is by initView; a price set after the view exists does not reach the screen.
     */
    private String strPayPrice = "";
    private PayMethodEnum payMethod = PayMethodEnum.alipay;
    private CallBackPay callBackPay;

    public PayDialogFragment setPayPrice(String payPrice) {
        this.strPayPrice = payPrice;
        return this;
    }

    public PayDialogFragment setCallBackPay(CallBackPay callBackPay) {
        this.callBackPay = callBackPay;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView tvPayPrice = view.findViewById(R.id.tv_pay_price);
        PaySelectorView payAlipay = view.findViewById(R.id.pay_alipay);
        PaySelectorView payWepay = view.findViewById(R.id.pay_wepay);

        tvPayPrice.setText(strPayPrice);

        // The selector tags are the enum names, so the chosen tag maps straight back to the method.
        SelectorGroup payGroup = new SelectorGroup();
        payGroup.setChoiceMode(SelectorGroup.MODE_SINGLE_CHOICE);
        payGroup.setStateListener((groupTag, selectorTag, selected) -> {
            if (selected) {
                // valueOf throws IllegalArgumentException for a tag that is not an enum name, so
                // each selector in this group must carry an enum name as its tag.
                payMethod = PayMethodEnum.valueOf(selectorTag);
            }
        });
        payAlipay.setSelectorTag(PayMethodEnum.alipay.name()).setGroup("pay", payGroup);
        payWepay.setSelectorTag(PayMethodEnum.wepay.name()).setGroup("pay", payGroup);
        payGroup.singleSelected(payAlipay);
        // Set directly as well as through the group, so the default does not depend on whether
        // singleSelected fires the state listener; it also resets the choice to Alipay each time
        // the view is built.
        payMethod = PayMethodEnum.alipay;

        view.findViewById(R.id.tv_pay_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm_pay).setOnClickListener(v -> {
            // With no callback the confirm button does nothing and the dialog stays open.
            if (callBackPay != null) {
                callBackPay.onPay(this, payMethod);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives a full-width window pinned to the bottom, with a transparent background so that
        // only the layout's own shape shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_pay;
    }

    public interface CallBackPay {
        void onPay(PayDialogFragment dialogFragment, PayMethodEnum payMethod);
    }
}
