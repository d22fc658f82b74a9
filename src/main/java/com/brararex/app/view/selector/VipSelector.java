/*
 * A membership-package choice view: it inflates the item_vip_package layout and shows a name, a
 * price and a struck-through original price, all set from code. On a selection change it only
 * marks the outer layout selected.
 */
package com.brararex.app.view.selector;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.app.R;

/**
 * 会员套餐选项
 */

public class VipSelector extends Selector {
    private LinearLayout llVip;
    private TextView tvVipName;
    private TextView tvVipPrice;
    private TextView tvVipOriginalPrice;

    public VipSelector(Context context) {
        super(context);
    }

    public VipSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_package, null);
        llVip = view.findViewById(R.id.ll_vip);
        tvVipName = view.findViewById(R.id.tv_vip_name);
        tvVipPrice = view.findViewById(R.id.tv_vip_price);
        tvVipOriginalPrice = view.findViewById(R.id.tv_vip_original_price);
        // setFlags replaces all existing paint flags, so anti-aliasing is named again alongside
        // strike-through.
        tvVipOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return view;
    }

    @Override
    protected void onSwitchSelected(boolean isSelected) {
        // Only the container's selected state changes; the texts keep whatever was set.
        llVip.setSelected(isSelected);
    }

    /**
     * These setters need onCreateView to have run, since the text views are null before then.
     */
    public void setVipName(String vipName) {
        tvVipName.setText(vipName);
    }

    public void setVipPrice(String vipPrice) {
        tvVipPrice.setText(vipPrice);
    }

    public void setVipOriginalPrice(String vipOriginalPrice) {
        tvVipOriginalPrice.setText(vipOriginalPrice);
    }
}
