/*
 * Package-private callback reporting a rotation in degrees with a focus point's x and y.
 */
package com.brararex.app.view.imageview;

interface OnRotateListener {
    void onRotate(float rotationDegrees, float focusX, float focusY);
}
