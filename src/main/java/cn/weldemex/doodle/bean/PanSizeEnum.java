/*
 * Fixed pen widths in dp for DoodleView.setPanSize, which scales them by screen density.
 */
package cn.weldemex.doodle.bean;

/**
 * 画笔粗细，getSize() 单位为 dp
 */
public enum PanSizeEnum {
    SIZE_1(2),
    SIZE_2(4),
    SIZE_3(8);

    private int size;

    PanSizeEnum(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
