/*
 * Signs request bodies with MD5 and encrypts or decrypts text with DES, with both keyed by
 * Constants.SDK_CHANNEL_KEY. encrypt turns UTF-8 text into NO_WRAP Base64, and decrypt reverses
 * that. Each method catches every exception and returns an empty string instead of throwing, so an
 * empty result can also mean failure.
 */
package com.rallabex.sdk.base.utils;

import android.util.Base64;

import com.rallabex.sdk.base.config.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码 DES 加解密（Base64 文本）与请求签名，密钥为渠道 key（assets/WanConfig 的 channelKey）
 */
public class DesTool {

    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    /**
     * 签名：MD5(请求体 + 渠道key)，小写十六进制
     */
    public static String getSign(String body) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The key is appended after the body; the same body and key always give the same
            // 32-character hex string, since MD5 yields 16 bytes.
            byte[] digest = md5.digest((body + Constants.SDK_CHANNEL_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives each byte as 0–255, and %02x pads small values, so 10 becomes 0a
                // and every byte is exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("sign error: " + e.getMessage());
            return "";
        }
    }

    public static String encrypt(String plain) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("encrypt error: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String cipherText) {
        try {
            // Corrupt or wrongly keyed input typically fails the padding check in doFinal and ends
            // as an empty string.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("decrypt error: " + e.getMessage());
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // DES needs an 8-byte key, so the first 8 UTF-8 bytes of the channel key are used. Longer
        // keys are truncated and shorter ones are zero-filled: a 5-byte key fills key[0..4] and
        // leaves key[5..7] as 0. A new Cipher is built on each call, so no instance is shared
        // between threads.
        byte[] key = new byte[8];
        byte[] channelKey = Constants.SDK_CHANNEL_KEY.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(channelKey, 0, key, 0, Math.min(8, channelKey.length));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}
