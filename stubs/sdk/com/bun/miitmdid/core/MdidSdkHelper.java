// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): the device supports no id, which it
// reports through the listener (isSupport false, no supplier) and the return code (device not supported).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
