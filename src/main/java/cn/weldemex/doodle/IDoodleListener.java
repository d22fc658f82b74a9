/*
 * Callbacks from DoodleView to its owner: once when it is first sized, and after each save() with
 * the rendered bitmap.
 */
package cn.weldemex.doodle;

import android.graphics.Bitmap;

import cn.weldemex.doodle.core.IDoodle;

public interface IDoodleListener {

    /**
     * 调用 DoodleView.save() 后回调，bitmap 为背景加涂鸦的图片；callback 在处理完后执行
     */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    /**
     * 画板第一次得到尺寸后回调，此时可以设置画笔
     */
    void onReady(IDoodle doodle);
}
