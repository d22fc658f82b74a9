/*
 * Main-screen tabs, each mapped to a fixed page index that getPosition returns.
 */
package com.brararex.app.bean;

/**
 * 首页底部tab, position = ViewPager2 页码
 */
public enum MainTabEnum {
    TAB_VIDEO(0),
    TAB_MATERIAL(1),
    TAB_MINE(3);

    private int position;

    MainTabEnum(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
