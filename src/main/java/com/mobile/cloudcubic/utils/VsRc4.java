/*
 * RC4 over UTF-8 bytes. Encryption XORs the keystream into the text and writes lowercase hex.
 * Decryption parses the hex back and runs the same function, because XORing the same keystream
 * again restores the original.
 */
package com.mobile.cloudcubic.utils;

import java.nio.charset.Charset;

/**
 * RC4 加解密（云客电话平台的参数），密文为十六进制
 */
public class VsRc4 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A fresh state is built on every call, so each string is processed from the start of the
     * keystream. Key bytes repeat cyclically across all 256 scheduling steps.
     */
    private static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes(UTF8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    public static String encry_RC4_string(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : rc4(data.getBytes(UTF8), key)) {
            // Each byte becomes two lowercase hex digits, so the output is twice as long as the
            // UTF-8 byte count.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decry_RC4(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        // An odd-length input drops its last character, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(rc4(bytes, key), UTF8);
    }
}
