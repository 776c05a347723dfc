/*
 * Gets the device OAID through the MSA MDID SDK and caches it in memory and in private
 * SharedPreferences. `init` first loads any stored value, then initializes the SDK. The SDK's
 * callback keeps an existing value; otherwise it reads the OAID from the supplier and saves it.
 * `getOaid` returns only the in-memory value, so its result depends on whether `init` has run and
 * whether the callback has fired. Any Throwable during setup, such as a native load failure, is
 * caught and logged.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidHelper {

    private static final String TAG = "MdidHelper";
    /**
     * Null until `init` runs, then loaded from preferences (default "") and possibly replaced by
     * the SDK callback.
     */
    private static String OAID;

    public static final String STR_OAID = "oaid";


    private static final String SP_NAME = "sdk_info";
    private static SharedPreferences sharedPreferences;

    /**
     * 初始化mdid,获取oaid
     */
    public static void init(Application application) {

        try {
            // Stored statically so that `setOaidSp`, called later from the SDK callback, can write
            // to the same file.
            sharedPreferences = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

            //本地oaid
            OAID = sharedPreferences.getString(STR_OAID, "");


            setLog("mdid 初始化");
            // `JLibrary.InitEntry` is called here before `MdidSdkHelper.InitSdk`.
            JLibrary.InitEntry(application);

            MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

                    // Once an OAID has been stored, it is reused on later launches and never
                    // fetched from the SDK again.
                    if (!TextUtils.isEmpty(OAID)) {
                        setLog("odid已存在：" + OAID);
                        return;
                    }
                    setLog("获取odid");

                    if (idSupplier == null) {
                        setLog("获取odid失败，idSupplier为空");
                        return;
                    }
                    // The supplier's value is cached and persisted as is, even if it is null or
                    // empty.
                    OAID = idSupplier.getOAID();
                    setOaidSp(OAID);
                    setLog(isSupport + " ,OAID--->: " + OAID);
                }
            });
        } catch (Throwable e) {
            setLog("mdid error: " + e.getMessage());
        }
    }

    /**
     * sp保存oaid
     */
    private static void setOaidSp(String str) {
        if (sharedPreferences == null) {
            return;
        }
        //获取编辑器
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STR_OAID, str);
        // `commit` writes synchronously, on whichever thread the SDK uses for this callback.
        editor.commit();
    }

    public static String getOaid() {
        setLog("getOaid--->: " + OAID);
        return OAID;

    }

    private static void setLog(String msg) {
        Log.i(TAG, msg);
    }
}
