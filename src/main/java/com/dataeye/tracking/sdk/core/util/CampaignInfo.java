package com.dataeye.tracking.sdk.core.util;

import android.content.Context;

/** 推广活动 id：设置项 DESelf_Key_CampaignId */
public class CampaignInfo {

    /**
     * Returns the saved campaign id, or an empty string when none is stored; the context is
     * unused.
     */
    public static String getCampaignId(Context context) {
        return ConfigStore.getString("DESelf_Key_CampaignId", "");
    }
}
