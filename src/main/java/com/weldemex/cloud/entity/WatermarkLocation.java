/*
 * The four corners where the watermark can be placed.
 */
package com.weldemex.cloud.entity;

public enum WatermarkLocation {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
