/*
 * Lazily created singleton that makes a view blink by looping an alpha fade, and stops it by
 * clearing the view's animation.
 */
package com.weldemex.recordvideo.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/***
 * 闪烁View工具类
 */
public class FlashViewUtils {

    private FlashViewUtils(){}

    public static FlashViewUtils getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        private static FlashViewUtils instance = new FlashViewUtils();
    }

    public void startFlick(View view) {
        if (null == view) {
            return;
        }
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);//闪烁时间间隔
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);//设定循环次数，INFINITE为无限循环
        // REVERSE makes every other pass run from 0 back to 1, so at 500 ms per pass one full
        // blink takes 1 second.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public void stopFlick(View view) {
        if (null == view) {
            return;
        }
        view.clearAnimation();
    }
}
