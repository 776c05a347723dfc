package com.calribex.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.calribex.app.lib.Rxmw;

import java.util.TreeMap;

/**
 * 特殊样式的文字工具类
 * getColorText2()
 */
public class StringUtils {
	public static StringUtils instance;

	public static StringUtils getInstance() {
		if (instance == null)
			instance = new StringUtils();
		return instance;
	}

	/**
	 * 根据颜色代码返回spanStr
	 * 
	 * @param ctx
	 * @param str		源字符串
	 * @param index		分割点
	 * @param color1	昵称颜色
	 * @param color2	回复颜色
	 * @return
	 */
	public SpannableStringBuilder getColorText2(Context ctx, String str,
			int index, int color1, int color2) {
		TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
		color1 = (color1 == 0 ? Rxmw.color.TextColorGray : color1);
		color2 = (color2 == 0 ? Rxmw.color.TextColorGray : color2);
		map.put(index, color1);
		map.put(str.length(), color2);
		return getColorText(ctx, str, map);
	}

	/**
	 * 根据dip代码返回spanString
	 * 
	 * @param ctx
	 * @param str
	 * @param index
	 * @param size1		昵称大小
	 * @param size2		回复大小
	 * @return
	 */
	public SpannableString getSizeText2(Context ctx, String str, int index,
			int size1, int size2) {
		TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
		size1 = (size1 == 0 ? 14 : size1);
		size2 = (size2 == 0 ? 14 : size2);
		map.put(index, size1);
		map.put(str.length(), size2);
		return getSizeText(ctx, str, map);
	}

	/**
	 * 根据两个样式返回SpannableString
	 * 
	 * @param ctx
	 * @param str
	 * @param i1
	 *            text文字截取点
	 * @param i2
	 *            文字大小截取点
	 * @param c1
	 *            文字颜色1
	 * @param c2
	 *            文字颜色2
	 * @param s1
	 *            文字大小1
	 * @param s2
	 *            文字大小2
	 * @return
	 */
	public SpannableString getColorSizeText(Context ctx, String str, int i1,
			int i2, int c1, int c2, int s1, int s2) {
		TreeMap<Integer, Integer> maps1 = new TreeMap<Integer, Integer>();
		maps1.put(i1, c1);
		maps1.put(str.length(), c2);

		TreeMap<Integer, Integer> maps2 = new TreeMap<Integer, Integer>();
		maps2.put(i2, s1);
		maps2.put(str.length(), s2);
		return getColorSizeText(ctx, str, maps1, maps2);
	}

	/**
	 * 设置字体样式返回spanStr
	 * 
	 * @param ctx
	 * @param str
	 * @param map 参数ex {key:截取点,v:颜色代码id}
	 * @return 带样式的spanStr
	 */
	public SpannableStringBuilder getColorText(Context ctx, String str,
			TreeMap<Integer, Integer> map) {
		SpannableStringBuilder span = new SpannableStringBuilder(str);
		int from = 0;
		for (Integer to : map.keySet()) {
			int color_id = map.get(to);
			Integer color = ctx.getResources()
					.getColor(Rxmw.color.TextColorGray);
			if (color_id != 0)
				color = ctx.getResources().getColor(color_id);
			span.setSpan(new ForegroundColorSpan(color), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = to;
		}
		return span;
	}

	/**
	 * 设置字体样式返回spanStr
	 * 
	 * @param ctx
	 * @param str
	 * @param map 参数ex {key:截取点,v:文字大小(dip)}
	 * @return 带样式的spanStr
	 */
	public SpannableString getSizeText(Context ctx, String str,
			TreeMap<Integer, Integer> map) {
		SpannableString span = new SpannableString(str);
		int from = 0;
		for (Integer to : map.keySet()) {
			int size_id = map.get(to);
			int size = 0;
			if (size_id != 0)
				size = StringUtils.dip2px(ctx, size_id);
			span.setSpan(new AbsoluteSizeSpan(size), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = to;
		}
		return span;
	}

	public SpannableString getSizeText(Context ctx, SpannableStringBuilder str,
			TreeMap<Integer, Integer> map) {
		SpannableString span = new SpannableString(str);
		int from = 0;
		for (Integer to : map.keySet()) {
			int size_id = map.get(to);
			int size = 0;
			if (size_id != 0)
				size = StringUtils.dip2px(ctx, size_id);
			span.setSpan(new AbsoluteSizeSpan(size), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = to;
		}
		return span;
	}

	/**
	 * 根据两个样式返回SpannableString
	 * 
	 * @param ctx
	 * @param str
	 * @param maps1
	 *            ex {key:截取点,v:颜色代码id}
	 * @param maps2
	 *            ex {key:截取点,v:文字大小(dip)}
	 * @return
	 */
	public SpannableString getColorSizeText(Context ctx, String str,
			TreeMap<Integer, Integer> maps1, TreeMap<Integer, Integer> maps2) {
		SpannableString span = new SpannableString(str);
		int from = 0;
		for (Integer to : maps1.keySet()) {
			int color_id = maps1.get(to);
			Integer color = ctx.getResources()
					.getColor(Rxmw.color.TextColorGray);
			if (color_id != 0)
				color = ctx.getResources().getColor(color_id);
			span.setSpan(new ForegroundColorSpan(color), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = to;
		}

		SpannableString span2 = new SpannableString(span);
		from = 0;
		for (Integer to : maps2.keySet()) {
			int size_id = maps2.get(to);
			int size = 0;
			if (size_id != 0)
				size = StringUtils.dip2px(ctx, size_id);
			span2.setSpan(new AbsoluteSizeSpan(size), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = to;
		}
		return span2;
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
