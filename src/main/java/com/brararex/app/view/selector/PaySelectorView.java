/*
 * Shows one payment option as a selectable item. onCreateView inflates the item layout and keeps
 * its container, icon and check mark. initView reads the icon from the PaySelectorView styleable,
 * and onSwitchSelected mirrors the selection onto the container and the check mark. setPayIcon can
 * swap the icon later.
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
import com.brararex.app.view.selector.base.Selector;

/**
 * 支付选择控件
 */
public class PaySelectorView extends Selector {

	private RelativeLayout rlPay;
	private ImageView ivPay;
	private ImageView ivCheck;

	public PaySelectorView(Context context) {
		super(context);
	}

	public PaySelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaySelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected View onCreateView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay, null);
		rlPay = view.findViewById(R.id.rl_pay);
		ivPay = view.findViewById(R.id.iv_pay);
		ivCheck = view.findViewById(R.id.iv_check);
		return view;
	}

	@Override
	public void initView(Context context, AttributeSet attrs) {
		super.initView(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaySelectorView);
		// Index 0 is the first attribute of the PaySelectorView styleable, and 0 comes back when
		// the layout sets none.
		int resId = typedArray.getResourceId(0, 0);
		// ivPay is set in onCreateView, so that method must have run before this line.
		ivPay.setImageResource(resId);
		typedArray.recycle();
	}

	@Override
	protected void onSwitchSelected(boolean selected) {
		rlPay.setSelected(selected);
		ivCheck.setVisibility(selected ? VISIBLE : GONE);
	}

	public void setPayIcon(Integer res) {
		ivPay.setImageResource(res);
	}


}
