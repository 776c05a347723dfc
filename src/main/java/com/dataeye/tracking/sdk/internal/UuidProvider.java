package com.dataeye.tracking.sdk.internal;

import android.text.TextUtils;

import com.dataeye.tracking.sdk.core.util.ConfigStore;

import java.util.UUID;

/** 本次安装的 uuid，保存在 SharedPreferences */
class UuidProvider {

    /**
     * Creates a random UUID on first use and saves it under DC_UUID, so later calls return the
     * same value until the preferences are cleared.
     */
    static String getUuid() {
        String uuid = ConfigStore.getString("DC_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ConfigStore.putString("DC_UUID", uuid);
        }
        return uuid;
    }
}
