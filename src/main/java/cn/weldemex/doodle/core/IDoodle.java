/*
 * Contract for a store of drawn items with undo and redo stacks; canUndo and canRedo report
 * whether those calls would change anything.
 */
package cn.weldemex.doodle.core;

import java.util.List;

/**
 * 画板：保存绘制项，支持撤销、恢复和清空
 */
public interface IDoodle {

    void addItem(IDoodleItem item);

    List<IDoodleItem> getAllItem();

    void setNewItem(List<IDoodleItem> items);

    void undo();

    void redo();

    void clear();

    boolean canUndo();

    boolean canRedo();
}
