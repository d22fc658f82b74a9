package com.brararex.app.view.selector.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 选择器基类
 * Subclasses build their content in onCreateView and restyle it in onSwitchSelected. A selector
 * joins a SelectorGroup through setGroup; a click then goes to the group, which decides the
 * selection.
 */
public abstract class Selector extends FrameLayout implements View.OnClickListener {

	/**
	 * Tag reported to the group's StateListener. Selectors whose tag is never set report
	 * "default".
	 */
	private String selectorTag = "default";
	private String groupTag;
	private SelectorGroup selectorGroup;

	public Selector(Context context) {
		this(context, null);
	}

	public Selector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Selector(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * Adds the view from onCreateView. Subclasses that read attributes call super first, so their
	 * views exist by then.
	 */
	public void initView(Context context, AttributeSet attrs) {
		View view = onCreateView();
		addView(view);
		setOnClickListener(this);
	}

	protected abstract View onCreateView();

	protected abstract void onSwitchSelected(boolean selected);

	@Override
	public void onClick(View v) {
		if (selectorGroup != null) {
			selectorGroup.onSelectorClick(this);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		onSwitchSelected(selected);
	}

	public Selector setSelectorTag(String selectorTag) {
		this.selectorTag = selectorTag;
		return this;
	}

	public String getSelectorTag() {
		return selectorTag;
	}

	public Selector setGroup(String groupTag, SelectorGroup selectorGroup) {
		this.groupTag = groupTag;
		this.selectorGroup = selectorGroup;
		return this;
	}

	public String getGroupTag() {
		return groupTag;
	}
}
