/*
 * Keeps the upload host in a static field and rotates it through a list made of two built-in hosts
 * followed by any extra hosts from the DESelf_Key_Hosts config entry. loadCurrentHost restores the
 * host that saveCurrentHost stored in SharedPreferences once the SDK is initialized, switchHost
 * advances to the next list entry, and loadHostList rebuilds the list. An empty current host, an
 * empty list or a host not in the list resets to the primary host.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.core.util.ConfigStore;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * url管理
 */
public class HostManager {
	private static String currentHost = "primary.tracker.example";
	private static LinkedList hostList = new LinkedList();

	/** 获取当前的url*/
	public static String loadCurrentHost(Context context) {
		if(!TrackingSdk.sdkInitialized){
			currentHost = "primary.tracker.example";
		}else{
			currentHost = SpManager.getString(context, "DC_CURRENT_HOST", "primary.tracker.example");
			Logger.logMessage("inovke initCurrentHost , current sync host =  " + currentHost);
		}
		return currentHost;
	}

	/** 切换当前的url*/
	public static void switchHost() {
		if(TextUtils.isEmpty(currentHost)){
			currentHost = "primary.tracker.example";
			return;
		}
		int size = hostList.size();
		// With an empty list the host is reset and the list loaded, so this call lands on the
		// primary host instead of advancing.
		if(size == 0){
			currentHost = "primary.tracker.example";
			loadHostList();
			return;
		}

		if(!hostList.contains(currentHost)){
			currentHost = "primary.tracker.example";
			return;
		}
		// Wraps around: with [primary, backup, extra], backup moves to extra, and extra gives
		// index 3, past the last index 2, so it returns to primary.
		int newIndex = hostList.indexOf(currentHost) +1;
		if(newIndex > size-1){
			newIndex = 0;
		}
		String newHost = (String)hostList.get(newIndex);
		Logger.logMessage("inovke switchSyncHost , switch host from " + currentHost + " to " + newHost);
		currentHost = newHost;
	}

	/**
	 * 保存当前url
	 */
	public  static void saveCurrentHost(String host){
		if (TrackingSdk.sdkInitialized) {
			SpManager.putString(TrackingSdk.getContext(), "DC_CURRENT_HOST", host);
		}
	}

	/**
	 * 加载服务器列表
	 */
	public static void loadHostList() {
		if (hostList != null) {
			hostList.clear();
		}else {
			hostList = new LinkedList();
		}
		hostList.add("primary.tracker.example");
		hostList.add("backup.tracker.example");

		try {
			// The value is parsed as a JSON array of host strings; empty entries are skipped, and
			// a parse error stops adding while keeping the built-ins and any entries read so far.
			String hosts = ConfigStore.getString("DESelf_Key_Hosts", "");
			Logger.logMessage("Hosts:" + hosts);
			if (TextUtils.isEmpty(hosts)) {
				return;
			}
			JSONArray jsonArray = new JSONArray(hosts);
			int number = jsonArray.length();
			String host = null;
			for (int i = 0; i < number; i++) {
				 host = jsonArray.getString(i);
				 if(!TextUtils.isEmpty(host)){
					hostList.add(host);
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}
}
