/*
 * Presents one VIP package with a name, a current price and a struck-through original price.
 * onCreateView inflates the layout once, and the three texts are then filled through the setters.
 * The selected state is carried only by the llVip container.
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
import com.brararex.app.view.selector.base.Selector;

/**
 * VIP选择控件
 */
public class VipSelectorView extends Selector {

	private LinearLayout llVip;
	private TextView tvVipName, tvVipPrice, tvVipOriginalPrice;

	public VipSelectorView(Context context) {
		super(context);
	}

	public VipSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VipSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected View onCreateView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_package, null);
		llVip = view.findViewById(R.id.ll_vip);
		tvVipName = view.findViewById(R.id.tv_vip_name);
		tvVipPrice = view.findViewById(R.id.tv_vip_price);
		tvVipOriginalPrice = view.findViewById(R.id.tv_vip_original_price);
		// setFlags replaces every paint flag, so only strike-through and anti-aliasing stay on for
		// this text.
		tvVipOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return view;
	}

	@Override
	protected void onSwitchSelected(boolean selected) {
		// Only the container changes here, and the texts keep their look.
		llVip.setSelected(selected);
	}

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
