/*
 * Coordinates clicks on Selector views. selectorMap keeps one selector per group tag, and the
 * choice action decides how a click changes selection: single mode deselects the group's recorded
 * selector and selects the clicked one, while multiple mode toggles the clicked one. Every change
 * goes through setSelected, which also notifies the listener. With no mode set, a click only
 * records the target.
 */
package com.brararex.app.view.selector;

import java.util.HashMap;

public class SelectorGroup {
    /**
     * Keyed by group tag; deselecting never removes an entry, so a recorded selector may no longer
     * be selected.
     */
    private HashMap<String, Selector> selectorMap = new HashMap<>();
    private ChoiceAction choiceMode;
    private StateListener onStateChangeListener;

    /**
     * 设置选定的模式
     */
    public void setChoiceMode(ChoiceAction choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * 设置选定的模式
     */
    public void setChoiceMode(int mode) {
        // Unknown values leave the current mode unchanged.
        switch (mode) {
            case MODE_SINGLE_CHOICE:
                setChoiceMode(new SingleAction());
                break;

            case MODE_MULTIPLE_CHOICE:
                setChoiceMode(new MultipleAction());
                break;

            default:
                break;
        }
    }

    /**
     * 设置选中状态的监听
     */
    public void setStateListener(StateListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * 获取之前选中的
     */
    public Selector getPreSelector(String tag) {
        return selectorMap.get(tag);
    }

    /**
     * 设置选中状态
     */
    public void setSelected(boolean isSelected, Selector target) {
        if (target == null) {
            return;
        }
        if (isSelected) {
            selectorMap.put(target.getGroupTag(), target);
        }
        target.setSelected(isSelected);
        // Fires on every call, even when the selector's state does not actually change.
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(target.getGroupTag(), target.getSelectorTag(), isSelected);
        }
    }

    /**
     * 设置另一个为false
     */
    private void cancelPreSelector(Selector target) {
        Selector selector = getPreSelector(target.getGroupTag());
        if (selector != null && selector != target) {
            setSelected(false, selector);
        }
    }

    /**
     * 选中处理办法，由selector调用
     */
    void onSelectorClick(Selector target) {
        if (choiceMode != null) {
            choiceMode.onChoose(target, this, onStateChangeListener);
        }
        // Recorded after the action so single mode can still find the previous selector; in
        // multiple mode a click that deselects the target still records it.
        selectorMap.put(target.getGroupTag(), target);
    }

    /**
     * 清空，之前得选中状态也要清理
     */
    public void clear() {
        // Deselects the recorded selectors, then forgets them.
        if (selectorMap != null) {
            // setSelected(false) never changes the map, so iterating its values while calling it
            // is fine; the listener gets one false per entry.
            for (Selector selector : selectorMap.values()) {
                setSelected(false, selector);
            }
            selectorMap.clear();
        }
    }

    /**
     * 单选
     */
    public final static int MODE_SINGLE_CHOICE = 1;
    /**
     * 多选
     */
    public final static int MODE_MULTIPLE_CHOICE = 2;

    private class SingleAction implements ChoiceAction {
        public void onChoose(Selector target, SelectorGroup selectorGroup, StateListener listener) {
            // 切换
            cancelPreSelector(target);
            setSelected(true, target);
        }
    }

    private class MultipleAction implements ChoiceAction {
        public void onChoose(Selector target, SelectorGroup selectorGroup, StateListener listener) {
            boolean isSelected = target.isSelected();
            setSelected(!isSelected, target);
        }
    }

    public interface ChoiceAction {
        /**
         * The implementations here ignore the group and listener arguments and act on the
         * enclosing group.
         */
        void onChoose(Selector target, SelectorGroup selectorGroup, StateListener listener);
    }

    /**
     * 被选中后的回调
     */
    public interface StateListener {
        /**
         * 某个Selector的状态发生改变时回调
         *
         * @param groupTag    Selector所在组的标签
         * @param selectorTag Selector的标签
         * @param isSelected  是否被选中
         */
        void onStateChange(String groupTag, String selectorTag, boolean isSelected);
    }
}
