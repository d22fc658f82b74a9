/*
 * Fixed palette of pen colors; each getColor value is an ARGB int, the kind DoodleColor takes.
 */
package cn.weldemex.doodle.bean;

/**
 * 画笔颜色，getColor() 为 ARGB 值
 */
public enum PanColorEnum {
    RED(0xFFF44336),
    BLUE(0xFF2196F3),
    BLACK(0xFF000000),
    WHITE(0xFFFFFFFF);

    private int color;

    PanColorEnum(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
