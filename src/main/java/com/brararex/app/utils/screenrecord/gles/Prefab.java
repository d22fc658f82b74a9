package com.brararex.app.utils.screenrecord.gles;

/**
 * Shapes a Drawable2d can be built from.
 */
public enum Prefab {
    /**
     * Two triangles (strip) covering the whole viewport, -1..1 in both axes.
     */
    FULL_RECTANGLE
}
