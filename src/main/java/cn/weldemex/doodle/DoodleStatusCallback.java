/*
 * Single-method listener that DoodleView calls after its item lists change.
 */
package cn.weldemex.doodle;

/**
 * 画板内容变化（新的一笔、撤销、恢复、清空、恢复页面）后回调，用于刷新撤销/恢复按钮
 */
@FunctionalInterface
public interface DoodleStatusCallback {
    void onStatusChanged();
}
