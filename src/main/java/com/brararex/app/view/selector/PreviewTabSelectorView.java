/*
 * Draws one tab whose label comes from XML. onCreateView inflates the tab layout and keeps its
 * text view. initView sets the label from the first PreviewTabSelectorView styleable attribute,
 * and onSwitchSelected restyles that label when the selection changes.
 */
package com.brararex.app.view.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.view.selector.base.Selector;

/**
 * Preview Tab选择控件
 */
public class PreviewTabSelectorView extends Selector {

	public PreviewTabSelectorView(Context context) {
		super(context);
	}

	public PreviewTabSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewTabSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private TextView tvContent;

	@Override
	protected View onCreateView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
		tvContent = view.findViewById(R.id.tv_content);
		return view;
	}

	@Override
	public void initView(Context context, AttributeSet attrs) {
		super.initView(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewTabSelectorView);
		// This returns null when the attribute is absent, which leaves the label empty.
		String content = typedArray.getString(0);
		tvContent.setText(content);
		typedArray.recycle();
	}

	@Override
	protected void onSwitchSelected(boolean selected) {
		// Selected tabs use the theme color in bold, and unselected ones use es_font_3 in normal
		// weight. Both branches set color and typeface together so that no style is left over from
		// the other state.
		if (selected) {
			tvContent.setTextColor(getContext().getResources().getColor(R.color.theme_color));
			tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			tvContent.setTextColor(getContext().getResources().getColor(R.color.es_font_3));
			tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

}
