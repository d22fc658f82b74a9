/*
 * Encrypts a string with XXTEA and returns Base64 text. The public entry point packs the UTF-8
 * plaintext and a 16-byte key into int arrays, and encrypt mixes the data words in place through
 * mx. toByteArray then turns the result back into little-endian bytes.
 */
package com.brararex.app.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA 加密 (Corrected Block TEA), 结果 Base64 编码.
 * 明文按 UTF-8 取字节, 以小端序装入 32 位整数数组, 末尾追加一个整数存明文字节长度;
 * 密钥取 UTF-8 字节的前 16 字节(不足补 0); 密文整数数组按小端序输出全部字节后 Base64 (NO_WRAP).
 */
public final class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static String encryptToBase64String(String data, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // An empty input gives an empty string and skips encryption. Any non-empty input has at
        // least one data word plus the length word, so encrypt always gets two or more words.
        if (bytes.length == 0) {
            return "";
        }
        int[] v = encrypt(toIntArray(bytes, true), toIntArray(fixKey(key.getBytes(StandardCharsets.UTF_8)), false));
        return Base64.encodeToString(toByteArray(v), Base64.NO_WRAP);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        // The round count shrinks as the data grows. A 5-byte plaintext gives 2 data words plus
        // the length word, so n is 2 and q is 6 + 52 / 3 = 23 rounds.
        int p, q = 6 + 52 / (n + 1);
        int z = v[n], y, sum = 0, e;
        while (q-- > 0) {
            sum += DELTA;
            // e together with the low bits of p picks one of the four key words in mx.
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // The word count rounds up: 5 bytes need 2 words, and 8 bytes need exactly 2.
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i / 4 at bit 8 * (i % 4). So the bytes 01 02 become the word
            // 0x0201.
            result[i >>> 2] |= (0xFF & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
