package com.dratalix.sdk.inter;

/**
 * 实名认证/防沉迷状态回调
 */
public interface SqRealNameInfoCallbackListener {

    // 已实名，正常游戏
    void normalGame(String msg);

    // 未实名，需要实名认证和防沉迷
    void needRealNameAndAntiIndulge(String msg);

    // 未成年，需要防沉迷，time 为剩余时间（分钟）
    void needAntiIndulge(String msg, int time);
}
