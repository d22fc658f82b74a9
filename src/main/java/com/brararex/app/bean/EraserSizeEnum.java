/*
 * Three eraser sizes, each holding an int from getSize; SIZE_8 yields 12.
 */
package com.brararex.app.bean;

public enum  EraserSizeEnum {
    SIZE_8(12),
    SIZE_12(16),
    SIZE_18(20);

    private int size;

    EraserSizeEnum(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
