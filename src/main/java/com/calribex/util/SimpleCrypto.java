/*
 * Decrypts 3DES data in ECB mode with PKCS5 padding, using a key held in the class.
 */
package com.calribex.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 旧版本保存密码的 3DES（ECB）解密。
 */
public class SimpleCrypto {

    private static final String KEY = "xmw_sdk_password_key_3de";

    /**
     * DESedeKeySpec uses the first 24 bytes of the key's UTF-8 form. Wrong data or bad padding
     * makes doFinal throw, and the exception propagates to the caller.
     */
    public static byte[] ees3DecodeECB(byte[] data) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(KEY.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher.doFinal(data);
    }
}
