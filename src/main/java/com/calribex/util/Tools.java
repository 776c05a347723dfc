/*
 * Static helpers for UI feedback, hashing, asset and APK file handling, input checks, screen
 * metrics and the clipboard, plus some shared static state. The toast and msg fields keep the last
 * Toast and its text across calls. lastClickTime is read and written under the class lock to
 * debounce clicks. Icons load through a loader held on the XmwTimeData singleton, which is created
 * lazily on first use. ScreenShotUtil takes its bitmap size from dip2px here.
 */
package com.calribex.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.calribex.data.XmwTimeData;
import com.calribex.network.AsynImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	/**
	 * This toast is shared, so a new message replaces the text of the existing toast instead of
	 * queuing another one. It is created from the first context passed to toast().
	 */
	public static Toast toast;
	public static String msg = "";

	/**
	 * toast显示信息
	 * 
	 * @return
	 */
	public static Toast toast(Context context, String m) {
		if (toast == null)
			toast = Toast.makeText(context, m, Toast.LENGTH_SHORT);
		else
			toast.setText(m);
		// msg always holds the text of the latest toast() call.
		msg = m;
		toast.show();
		return toast;
	}

	/**
	 * MD5加密
	 * @param val
	 * @return
	 */
	public static String getMD5Str(String val) {
		MessageDigest messageDigest = null;
		try {
			// If MD5 is unavailable, the whole process exits. If UTF-8 encoding fails, only the
			// stack trace is printed, and the digest is still taken from whatever update received.
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(val.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0–255 and padded to two hex digits, so 0x0A becomes "0a"
			// rather than "a". The result is always 32 lowercase characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * MD5加密
	 * 
	 * @param password
	 *            需要进行加密的情况
	 */
	public static String EncodeMD5Hex(String password) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(password.getBytes("UTF-8"));
		byte[] result = md.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < result.length; i++) {
			// Splits each byte into its high and low nibble as lowercase hex digits, so 0xA3 gives
			// 'a' then '3'. The output equals getMD5Str for the same input, but exceptions reach
			// the caller here.
			sb.append(Character.forDigit((result[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(result[i] & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * 读取assets中的agent.bin文件
	 * 
	 * @param context
	 * @param src
	 *            未使用
	 * @return 文件数据
	 */
	public static String ReadAssets(Context context, int src) {
		try {
			// The src argument is ignored because the asset name is fixed.
			InputStream is = context.getAssets().open("agent.bin");
			// available() is taken as the full length, and a single read() fills the buffer. Any
			// IOException returns an empty result.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	private static long lastClickTime;
	
	/**
	 * 判断两次点击差值是否大于 maxGap
	 * @return true 如果短于
	 */
	public synchronized static boolean isFastClick(long maxGap) {
	      long time = System.currentTimeMillis();   
	        // With maxGap 500, clicks at t=1000 and t=1300 differ by 300, so the second returns
	        // true and lastClickTime stays 1000. Only a click at 1500 or later is accepted, and it
	        // becomes the new reference. The first call passes unless maxGap exceeds the current
	        // epoch time.
	        if ( time - lastClickTime < maxGap) {   
	        	Log.i(TAG, "isFastClick---->"+(time - lastClickTime));
	            return true;   
	        }   
	        lastClickTime = time;   
	        return false;   
	}
	
	private static final String TAG = "Tools";
	/**
	 * 根据地址直接获取相应的apk的name
	 * @param path 路径
	 * @return apk name
	 */
	public  static String getApkName(String path){
		// Returns the last non-empty segment after '/', so "a/b/app.apk" gives "app.apk" and
		// "a/b/" gives "b". Only an exactly empty path falls back to the default name, and a null
		// path throws.
		if(!"".equals(path)){
			String[] paths =path.split("/");
			return  paths[paths.length-1];
		}
		return "xmwupdata.apk";
	}
	
	/**
	 * 安装指定路径的apk
	 * @param sSavepath 路径
	 * @param apkname 文件名
	 */
	public static void installApk(Context context,String sSavepath,String apkname){
		File sdkfile = new File(sSavepath, apkname);
		System.out.println("sSavepath:"+sSavepath+"  apkname:"+apkname+ " sdkname:"+sdkfile.toString());
		// If the file is absent, the method returns without any feedback.
		if (sdkfile.exists() == false)
			return;
		Intent installintent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required to start an activity from a non-activity context.
		installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The URI is built from the path string as given. The APK MIME type routes the intent to
		// the system package installer.
		installintent.setDataAndType(Uri.parse("file://" + sdkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(installintent);
	}
	
	/**
	 * 判断输入是否是网址
	 * @param str_url 网址
	 * @return true 是
	 */
	public static boolean matchesUrl(CharSequence str_url){
		boolean f = false;
		try{ 
			 // Any exception from the matcher, such as one thrown for a null input, is swallowed
			 // and reported as false.
			 f = Patterns.WEB_URL.matcher(str_url).matches();
		}catch (Exception e) { }
		return f;
	}
	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel, so 14 dip at density 1.5 gives (int)(21.0+0.5) = 21.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	/**
	 * 获取设备屏幕宽
	 * @param context
	 * @return
	 */
	public static int getWidthPx(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取设备屏幕高
	 * @param context
	 * @return
	 */
	public static int getHeightPx(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	public static void setUrlImg(String url, ImageView icon) {
		try {
			// The loader's Handler binds to the calling thread's looper. On a thread without a
			// looper, the constructor throws and the catch only prints a message.
			if(XmwTimeData.getInstance().loader2 == null)
			XmwTimeData.getInstance().loader2 = new AsynImageLoader(new Handler());
			// 异步加载图片
			// 加载前给icon设置一个tag  当tag和url相等时  说明icon是一个已经好用的bitmap了
			icon.setTag(url);
			XmwTimeData.getInstance().loader2.loadBitmap(icon);
		} catch (Exception e) {
			System.out.println("显示icon图异常!");
		}
	}
	
	public String getPaySign(){
		return null;
	}
	
	/**
	 * 是否是手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileNO(String mobile) {
		// Matches exactly 11 digits where the first is 1. A leading 2 or a 10-digit number fails,
		// and a null mobile throws.
		Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
	
	/**
	 * 复制一段文字至剪切板
	 * @param out 待复制的文字
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(CharSequence out,Context context){
		// API 11 introduced android.content.ClipboardManager with ClipData, so older devices use
		// the text-only android.text.ClipboardManager. Both branches report success or failure
		// with a toast.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			try {
				ClipboardManager cp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("key", out);
				cp.setPrimaryClip(clip);
				Toast.makeText(context, "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			try {
				android.text.ClipboardManager cp = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cp.setText(out);
				Toast.makeText(context, "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
