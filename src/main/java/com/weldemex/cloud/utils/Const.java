/*
 * Shared constants; EXO_PLAYER_CACHE names the folder that VideoCache creates under the app cache
 * directory.
 */
package com.weldemex.cloud.utils;

public class Const {
    public final static String EXO_PLAYER_CACHE = "player-cache";
    public final static int WATERMARK_WIDTH = 200;
    public final static int WATERMARK_HEIGHT = 80;
    public final static int PLAYER_UNSPECIFIED_POS = -1;
}
