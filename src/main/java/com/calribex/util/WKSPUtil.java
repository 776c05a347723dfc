/*
 * Stores primitives, serializable objects and bitmap drawables under string keys in one private
 * SharedPreferences file. Every getter and setter reopens that file through getSp, and each setter
 * writes synchronously with commit. Objects and drawables are turned into bytes, Base64-encoded
 * and kept as strings, so they must be read back with the matching getObject or getDrawable for
 * the same key.
 */
package com.calribex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WKSPUtil {
	public static SharedPreferences getSp(Context context) {
		// Private mode limits the file to this app, and every method here shares it, so keys from
		// different callers share one namespace.
		return context.getSharedPreferences("yxq_xmw_info",
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getSp(context).edit();
	}

	public static String getString(Context context, String key, String value) {
		return getSp(context).getString(key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean value) {
		return getSp(context).getBoolean(key, value);
	}

	public static int getInt(Context context, String key, int value) {
		return getSp(context).getInt(key, value);
	}

	public static Long getLong(Context context, String key, Long value) {
		return getSp(context).getLong(key, value);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit blocks until the write is done and returns whether it reached storage; false
		// means the value was not saved.
		return getEditor(context).putString(key, value).commit();
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getEditor(context).putBoolean(key, value).commit();
	}

	public static boolean putInt(Context context, String key, int value) {
		return getEditor(context).putInt(key, value).commit();
	}

	public static boolean putLong(Context context, String key, Long value) {
		return getEditor(context).putLong(key, value).commit();
	}

	public static boolean putObject(Context context, String key, Object object)
			throws IOException {
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 创建objectOutputStream输出流
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		// 然后通过writeObject方法将对象写入；
		oos.writeObject(object);
		// 将字节流编码成base64的字符串
		String objectVal = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		// getObject reverses these steps for the same key, decoding the Base64 text and then
		// deserialising it.
		return getEditor(context).putString(key, objectVal).commit();
	}

	public static Object getObject(Context context, String key, Object defvalue)
			throws Exception {
		// The null default tells an absent key apart from stored data, so a missing key returns
		// defvalue without any decoding.
		String objectVal = getSp(context).getString(key, null);
		if (objectVal != null) {
			// 将base64格式字符串还原成byte数组
			byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			// 创建对象输入流
			ObjectInputStream ois = new ObjectInputStream(bais);
			// 将byte数组转换成对象并返回
			return ois.readObject();
		}
		return defvalue;

	}

	/**
	 * 获取drawable数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static Drawable getDrawable(Context context, String key) {
		String vs = getSp(context).getString(key, null);
		if (vs != null) {
			byte[] buffer = Base64.decode(vs, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			// The bytes are the compressed JPEG written by putDrawable; createFromStream decodes
			// them back into a drawable.
			return Drawable.createFromStream(bais, "image");
		}
		return null;
	}

	/**
	 * 添加drawable数据
	 * 
	 * @param context
	 * @param key
	 */
	public static synchronized void putDrawable(Context context, String key,
			Drawable drawable) throws IOException {
		// The bitmap is re-encoded as JPEG at quality 50, which drops alpha and detail, so the
		// drawable read back is not identical to the one stored.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		((BitmapDrawable) drawable).getBitmap().compress(
				Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] buffer = baos.toByteArray();
		// 将base64的字符串生成shareperference
		String vs = new String(Base64.encode(buffer, Base64.DEFAULT));
		getEditor(context).putString(key, vs).commit();

		baos.close();

	}

}
