/*
 * Resolves one device identifier per process and stores it in private shared preferences so it
 * survives restarts. The first constructor call takes a double-checked lock on the class and reads
 * the stored value. Only when no value is stored does it derive one from the telephony device id,
 * a random UUID or a random number, and then commit it. Later instances reuse the static value.
 */
package com.calribex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class WKDevice {

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	
	protected static String deviceId;

    public WKDevice(Context context) {
    	
        if (deviceId == null) {
            synchronized (WKDevice.class) {
                if (deviceId == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(
                    		PREFS_FILE, Context.MODE_PRIVATE);
                    deviceId = prefs.getString(PREFS_DEVICE_ID, null);
                    
                    if (deviceId == null) {
                    	
                        final TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);

                        try {
	                        final String tmDevice = tm.getDeviceId();
	                        deviceId = (tmDevice != null) ? tmDevice :
	                        			UUID.randomUUID().toString();
                        }
                        catch (Exception e) {
                        	// This branch runs when the telephony lookup throws. It stores a
                        	// double between 1000000 and 2000000, printed with its fractional
                        	// part.
                        	deviceId = String.valueOf(1000000 + (Math.random() * 1000000));
                        }
                        
                        prefs.edit().putString(PREFS_DEVICE_ID, deviceId).commit();
                    }
                }
            }
        }
    }
    
    public String getDeviceId() {
    	return this.deviceId;
    }
}
