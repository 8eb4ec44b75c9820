/*
 * AES with a 128-bit key taken from the first 16 bytes of the SHA-256 digest of seed, in ECB mode
 * with PKCS5 padding. encrypt writes uppercase hex and decrypt parses it back, so both calls need
 * the same seed.
 */
package com.mobile.cloudcubic.utils.assist;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（保存在本地的账号、密码），密钥由 seed 生成，密文为十六进制
 */
public class AESEncryptor {

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] result = cipher(Cipher.ENCRYPT_MODE, seed, cleartext.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // The ciphertext is always a multiple of 16 bytes, so a 3-byte text pads to 16 bytes
            // and gives 32 hex characters.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        // Odd-length text is rejected before parsing. A wrong seed or altered text normally fails
        // in doFinal with a padding exception.
        if (encrypted.length() % 2 != 0) {
            throw new IllegalArgumentException("not encrypted");
        }
        byte[] enc = new byte[encrypted.length() / 2];
        for (int i = 0; i < enc.length; i++) {
            // Integer.parseInt with radix 16 accepts both upper- and lowercase digits.
            enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, seed, enc), "UTF-8");
    }

    private static byte[] cipher(int mode, String seed, byte[] data) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
