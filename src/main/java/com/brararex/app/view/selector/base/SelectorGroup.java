/*
 * Coordinates clicks on Selector views. onSelectorClick hands each click to the current
 * ChoiceAction, then records the clicked selector in selectorMap as the latest one for its group
 * tag. In single mode, a click deselects the recorded selector of the same group and selects the
 * new one. In multiple mode, it toggles the clicked selector. StateListener hears only about
 * changes driven by clicks.
 */
package com.brararex.app.view.selector.base;

import java.util.HashMap;

/**
 * 选择器
 */
public class SelectorGroup {

	public static final int MODE_SINGLE_CHOICE = 1;
	public static final int MODE_MULTIPLE_CHOICE = 1 << 1;

	private HashMap<String, Selector> selectorMap = new HashMap<>();
	private ChoiceAction choiceMode;
	private StateListener onStateChangeListener;

	public void setChoiceMode(int choiceMode) {
		// Values other than the two mode constants leave the earlier mode in place. With no mode
		// set, clicks only update selectorMap.
		switch (choiceMode) {
			case MODE_SINGLE_CHOICE:
				this.choiceMode = new SingleAction();
				break;
			case MODE_MULTIPLE_CHOICE:
				this.choiceMode = new MultipleAction();
				break;
			default:
				break;
		}
	}

	public void setStateListener(StateListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	private Selector getPreSelector(String groupTag) {
		return selectorMap.get(groupTag);
	}

	public void singleSelected(Selector selector) {
		// Unlike a click, this selection sends no listener callback.
		cancelPreSelector(selector);
		setSelected(true, selector, false);
	}

	private void setSelected(boolean select, Selector selector) {
		setSelected(select, selector, true);
	}

	private void setSelected(boolean select, Selector selector, boolean isCallback) {
		if (selector == null) {
			return;
		}
		if (select) {
			selectorMap.put(selector.getGroupTag(), selector);
		}
		selector.setSelected(select);
		if (onStateChangeListener != null && isCallback) {
			onStateChangeListener.onStateChange(selector.getGroupTag(),
					selector.getSelectorTag(),
					select);
		}
	}

	private void cancelPreSelector(Selector selector) {
		Selector preSelector = getPreSelector(selector.getGroupTag());
		if (preSelector != null) {
			preSelector.setSelected(false);
		}
	}

	void onSelectorClick(Selector selector) {
		if (choiceMode != null) {
			choiceMode.onChoose(selector, this, onStateChangeListener);
		}
		// This runs after the action and in every mode, so a selector that was just toggled off
		// still becomes its group's entry.
		selectorMap.put(selector.getGroupTag(), selector);
	}

	public void clear() {
		if (selectorMap != null) {
			selectorMap.clear();
		}
	}

	private class SingleAction implements ChoiceAction {

		@Override
		public void onChoose(Selector selector, SelectorGroup interactive, StateListener listener) {
			// Example: group pay holds A, and then B is clicked. A is unselected without a
			// callback and B is selected. The map then points pay to B, and the listener gets only
			// (pay, B's tag, true).
			cancelPreSelector(selector);
			setSelected(true, selector);
		}
	}

	private class MultipleAction implements ChoiceAction {

		@Override
		public void onChoose(Selector selector, SelectorGroup interactive, StateListener listener) {
			boolean selected = selector.isSelected();
			setSelected(!selected, selector);
		}
	}

	public interface StateListener {

		void onStateChange(String groupTag, String selectorTag, boolean select);
	}

	public interface ChoiceAction {

		void onChoose(Selector selector, SelectorGroup interactive, StateListener listener);

	}
}
