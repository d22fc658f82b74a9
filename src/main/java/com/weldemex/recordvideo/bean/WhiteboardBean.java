/*
 * An immutable pair, fixed at construction, of a page snapshot and a flag that marks the add-page
 * entry.
 */
package com.weldemex.recordvideo.bean;

import android.graphics.Bitmap;

/**
 * 白板页缩略图：页面截图，add 为 true 时是“添加一页”的条目
 */
public class WhiteboardBean {

    private Bitmap bitmap;
    private boolean add;

    public WhiteboardBean(Bitmap bitmap, boolean add) {
        this.bitmap = bitmap;
        this.add = add;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isAdd() {
        return add;
    }
}
