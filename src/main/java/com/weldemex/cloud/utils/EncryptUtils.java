package com.weldemex.cloud.utils;

/**
 * 本地存储的简单混淆
 */
public final class EncryptUtils {

    /**
     * Flips the low five bits of every char with the key, so each char stays in its block of 32: ASCII
     * text gives no control chars and a surrogate stays a surrogate. The same call restores the text:
     * encode2(encode2(s)) equals s, and "" stays "".
     */
    private static final char[] KEY = {0x0B, 0x13, 0x05, 0x1C, 0x09, 0x16};

    private EncryptUtils() {
    }

    public static String encode2(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars);
    }
}
