/*
 * Rounds to one decimal with Locale.US, so the decimal mark is always a dot. 999999 rounds up to
 * "1000.0k" instead of switching to "m", and negative numbers are returned unchanged.
 */
package com.brararex.app.utils;

import java.util.Locale;

/**
 * 数字缩写
 */
public final class NumUtils {

    private NumUtils() {
    }

    /**
     * 999 → "999", 1234 → "1.2k", 2500000 → "2.5m"
     */
    public static String long2Abbreviation(long num) {
        if (num < 1000) {
            return String.valueOf(num);
        }
        if (num < 1000000) {
            return String.format(Locale.US, "%.1fk", num / 1000d);
        }
        return String.format(Locale.US, "%.1fm", num / 1000000d);
    }
}
