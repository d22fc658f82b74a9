package cn.weldemex.doodle;

import android.graphics.Path;

/**
 * 笔画形状
 */
public enum DoodleShape {
    /**
     * 手写：相邻两点之间用二次曲线连接，笔迹平滑
     */
    REAL_HANDW_RITE;

    /**
     * 从 (lastX, lastY) 画到 (x, y)
     */
    void addPoint(Path path, float lastX, float lastY, float x, float y) {
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
    }
}
