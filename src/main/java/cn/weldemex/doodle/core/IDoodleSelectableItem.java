package cn.weldemex.doodle.core;

/**
 * 可被选中的绘制项
 */
public interface IDoodleSelectableItem extends IDoodleItem {
}
