/*
 * Takes an account name and password, renders them into an inflated layout, and saves that layout
 * to the system image gallery as a 300×300 dip picture through MediaStore. createRegistView runs
 * the whole flow: it inflates and fills the views, calls createViewBitmap, then passes any
 * non-null bitmap to insertImage. The Activity given to the constructor supplies the inflater, the
 * display density and the content resolver. A separate private helper writes a bitmap as PNG to
 * external storage when that storage is mounted.
 */
package com.calribex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 创建截图类
 * createRegistView()注册界面截图
 */
public class ScreenShotUtil {

	// 上下文引用
	public Activity act;

	public ScreenShotUtil(Activity act) {
		this.act = act;
	}

	/**
	 * 根据参数创建一张图片(300*300dip)并保存至系统图库
	 * @param user		账号
	 * @param pwd		密码
	 */
	@SuppressLint("InflateParams")
	public void createRegistView(String user, String pwd) {
		// The parent is null, so the view is never attached to a window and has no size until
		// createViewBitmap measures and lays it out by hand.
		View v = LayoutInflater.from(act).inflate(Rxmw.layout.xmw_c_screenshot,
				null);
		TextView tv_user = (TextView) v.findViewById(Rxmw.id.xmw_ss_user);
		TextView tv_pwd = (TextView) v.findViewById(Rxmw.id.xmw_ss_pwd);
		ImageView iv = (ImageView) v.findViewById(Rxmw.id.xmw_ss_iv_icon);
		tv_user.setText(user);
		tv_pwd.setText(pwd);
		// 保存截图图片
		Bitmap b = createViewBitmap(v);
		// A null bitmap means the measured size came out zero or negative, and nothing is saved.
		if (b != null) {
			System.out.println("开始保存截图");
			// The title embeds the current time in milliseconds, so each registration gets a
			// distinct name. insertImage returns the new entry's URI string, or null if the insert
			// failed.
			String imgpath = MediaStore.Images.Media.insertImage(
					act.getContentResolver(), b, "xmw_regist_"
							+ System.currentTimeMillis() + ".jpg", "");
			System.out.println(imgpath);
		}

	}

	/**
	 * 将一个view布局转换为bitmap对象（图片大小300*300dip）
	 * 
	 * @param view
	 * @return 测量尺寸无效时返回null
	 */
	private Bitmap createViewBitmap(View view) {
		// At density 2.0 this is (int)(300*2.0+0.5) = 600 px for each side.
		int width = Tools.dip2px(act, 300);
		int height = Tools.dip2px(act, 300);
		view.layout(0, 0, width, height);
		// EXACTLY specs force the detached view to that size whatever its layout params are, so
		// the final layout and the bitmap match.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(Tools.dip2px(act, 300),
				Tools.dip2px(act, 300), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存截图图片
	 * 
	 * @param map
	 *            图片
	 * @param path
	 *            临时存放路径
	 * @param name
	 *            名字含后缀名
	 */
	private void save2SDCard(Bitmap map, String path, String name) {
		// Nothing is written unless external storage is mounted. path and name are joined
		// directly, so path must end with a separator.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			File file = new File(path + name);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					System.out.println("创建文件失败");
				}
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					map.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
				System.out.println("保存图片成功");
			} catch (Exception e) {
				System.out.println("保存图片失败");
				e.printStackTrace();
			}
		}
	}
}
