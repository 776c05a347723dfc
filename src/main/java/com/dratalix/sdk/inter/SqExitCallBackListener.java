/*
 * Callback contract notified when the game or the channel side exits.
 */
package com.dratalix.sdk.inter;

/**
 * 游戏退出回调
 */
public interface SqExitCallBackListener {
	// 退出游戏
	void onGameExit();

	void onChannelExit();
}
