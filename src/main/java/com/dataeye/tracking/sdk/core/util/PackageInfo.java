/*
 * Reads this app's package name and a fingerprint of its signing certificate.
 */
package com.dataeye.tracking.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dataeye.tracking.common.StringCodec;

import java.security.MessageDigest;

public class PackageInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 签名证书的 MD5 */
    public static String getSign(Context context) {
        try {
            // Takes only the first signature, hashes its bytes with MD5 and renders the digest as
            // hex; any failure returns an empty string.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return StringCodec.toHexString(MessageDigest.getInstance("MD5").digest(cert));
        } catch (Exception e) {
            return "";
        }
    }
}
