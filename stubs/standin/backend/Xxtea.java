/*
 * Part of the backend stand-in: the app's native cancel-account screen sends the password XXTEA-
 * encrypted with the host name it calls as the key, Base64-encoded. The server encrypts the stored
 * password the same way and compares (it decrypts nothing): UTF-8 bytes packed little-endian into
 * 32-bit words plus one word holding the byte length, a 16-byte key (zero-padded), Base64 of all
 * the words' bytes.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Xxtea {
    private static final int DELTA = 0x9E3779B9;

    private Xxtea() {
    }

    static String encryptToBase64(String data, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) return "";
        int[] v = words(bytes, true);
        byte[] k16 = new byte[16];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k16, 0, Math.min(16, kb.length));
        int[] k = words(k16, false);
        int n = v.length - 1, q = 6 + 52 / (n + 1), z = v[n], y, sum = 0, e, p;
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        byte[] out = new byte[v.length << 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return Base64.getEncoder().encodeToString(out);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] words(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] w = new int[withLength ? n + 1 : n];
        if (withLength) w[n] = data.length;
        for (int i = 0; i < data.length; i++) w[i >>> 2] |= (0xFF & data[i]) << ((i & 3) << 3);
        return w;
    }
}
