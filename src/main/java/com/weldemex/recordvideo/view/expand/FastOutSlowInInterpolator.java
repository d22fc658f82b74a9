/*
 * Builds a fast-out-slow-in easing table: for 201 evenly spaced x values it solves the cubic
 * Bézier x(t), with control x values 0.4 and 0.2, by bisection, then stores y(t) with control y
 * values 0 and 1.
 */
package com.weldemex.recordvideo.view.expand;

/**
 * 先快后慢的插值器：三次贝塞尔曲线 (0.4, 0) (0.2, 1) 采样成查找表
 */
class FastOutSlowInInterpolator extends LookupTableInterpolator {

    private static final int STEPS = 200;

    FastOutSlowInInterpolator() {
        super(buildTable());
    }

    private static float[] buildTable() {
        float[] values = new float[STEPS + 1];
        for (int i = 0; i <= STEPS; i++) {
            float x = (float) i / STEPS;
            // 二分求曲线参数 t，使 bezierX(t) == x
            float lo = 0f;
            float hi = 1f;
            float t = x;
            // x(t) rises steadily over [0,1], so 30 halvings narrow t to within 2^-30, which is
            // finer than float precision.
            for (int j = 0; j < 30; j++) {
                t = (lo + hi) / 2;
                if (bezier(t, 0.4f, 0.2f) < x) {
                    lo = t;
                } else {
                    hi = t;
                }
            }
            values[i] = bezier(t, 0f, 1f);
        }
        return values;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
