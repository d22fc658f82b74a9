/*
 * A payment-option choice view: it inflates the item_pay layout and takes its icon from the
 * PaySelector XML attribute or from code. On each selection change it marks the row selected and
 * shows or hides the check mark.
 */
package com.brararex.app.view.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brararex.app.R;

/**
 * 支付选项
 */

public class PaySelector extends Selector {
    private RelativeLayout rlPay;
    private ImageView ivPay;
    private ImageView ivCheck;

    public PaySelector(Context context) {
        super(context);
    }

    public PaySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView() {
        // Inflating with a null parent ignores the root's layout params; the three view fields are
        // set here and every later method relies on them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay, null);
        rlPay = view.findViewById(R.id.rl_pay);
        ivPay = view.findViewById(R.id.iv_pay);
        ivCheck = view.findViewById(R.id.iv_check);
        return view;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PaySelector);
        // Index 0 is the first PaySelector attribute; with no icon given it yields 0. ivPay must
        // already be set by this point, otherwise this line throws.
        int icon = array.getResourceId(0, 0);
        ivPay.setImageResource(icon);
        array.recycle();
    }

    @Override
    protected void onSwitchSelected(boolean isSelected) {
        rlPay.setSelected(isSelected);
        // GONE rather than INVISIBLE, so an unselected row frees the check mark's space.
        ivCheck.setVisibility(isSelected ? VISIBLE : GONE);
    }

    /**
     * drawableRes is unboxed, so passing null throws.
     */
    public void setPayIcon(Integer drawableRes) {
        ivPay.setImageResource(drawableRes);
    }
}
