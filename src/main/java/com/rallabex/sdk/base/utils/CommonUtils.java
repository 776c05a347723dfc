/*
 * Static helpers for SDK screens and device actions: dialog sizing from screen dimensions, dialog
 * animation, clipboard, opening a chat URI, avatar caching, progress dialogs and handing a
 * downloaded APK to the system installer. The class keeps no state of its own. The avatar pair
 * shares the "avatar" key in SpUtil: downloadUserAvatar stores the URL and loadAvatarImage reads
 * it back later. installApk(Context, String) turns a path into a Uri suited to the API level, then
 * delegates to installApk(Context, Uri).
 */
package com.rallabex.sdk.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.sdk.base.image.ImageLoader;
import com.rallabex.sdk.ui.dialog.WebDialog;

import java.io.File;

public class CommonUtils {


    /**
     * Returns 90% of the shorter screen side whatever the orientation, for example 1920x1080 gives
     * 1080 * 9 / 10 = 972.
     */
    public static int getWidth(Activity context) {
        int widthPixels = ScreenUtils.getScreenWidth();
        int heightPixels = ScreenUtils.getScreenHeight();

        boolean isLandScape = widthPixels > heightPixels;
        if (isLandScape) {
            return heightPixels * 9 / 10;
        } else {
            return widthPixels * 9 / 10;
        }
    }

    /**
     * Returns the full shorter side, for example 1080 for a 1920x1080 screen in either
     * orientation. On a square screen both branches give the same value.
     */
    public static int getHeight(Activity context) {
        int widthPixels = ScreenUtils.getScreenWidth();
        int heightPixels = ScreenUtils.getScreenHeight();

        boolean isLandScape = widthPixels > heightPixels;
        if (isLandScape) {
            return heightPixels;
        } else {
            return widthPixels;
        }
    }

    /**
     * 设置Dialog的进出场动画
     *
     * @param window
     */
    public static void setDialogAnim(Window window) {
        if (window != null) {
            // The animation style is looked up by resource name at runtime, so the style must
            // exist under that exact name.
            window.setWindowAnimations(ResourceUtil.getResStyle("Wan_dialog_animation"));
        }
    }

    public static void openWebDialog(Activity context, String url) {
        WebDialog.getFullScreenDialog(context, url);
    }

    public static void copy(String msg) {
        ClipboardManager myClipboard = (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", msg);
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(mClipData);
        } else {
            myClipboard.setText(msg);
        }
    }

    public static void openQQ(Activity context, String QQ) {
        if (TextUtils.isEmpty(QQ)) {
            LogUtil.e("open qq error: no QQ number!");
            return;
        }

        if (context == null) {
            LogUtil.e("open qq error: context is null!");
            return;
        }

        try {
            // The number is appended unencoded as the uin query value. startActivity throws when
            // no installed app handles this scheme, and the catch shows a toast with the number
            // instead.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ;
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.showShort("打开QQ失败,请确保手机已安装QQ! 客服QQ:" + QQ);
        }

    }

    /**
     * 存用户头像
     */
    public static void downloadUserAvatar(String url) {
        ImageLoader.getInstance().downloadImage(url);
        // Only the URL is persisted, not the image, so loadAvatarImage later needs ImageLoader to
        // resolve it again.
        SpUtil.put("avatar", url);
        LogUtil.i("avatar--> " + url);
    }

    /**
     * 取用户头像
     */
    public static void loadAvatarImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Falls back to an empty URL when no avatar was ever stored.
        String url = (String) SpUtil.get("avatar", "");
        LogUtil.i("avatar--> " + url);
        ImageLoader.getInstance().loadRoundImage(imageView, url);
    }

    /**
     * 创建进度对话框
     *
     * @param context
     * @param content
     * @param cancel
     * @return
     */
    public static ProgressDialog getProgressDialog(Activity context, String content, boolean cancel) {

        // Returns null rather than a dialog when context is null, so callers must check before
        // calling show.
        if (context == null) {
            return null;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        // Taps outside never dismiss the dialog. Whether the back key does depends only on the
        // cancel argument.
        progressDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(content)) {
            progressDialog.setMessage(content);
        }
        progressDialog.setCancelable(cancel);

        return progressDialog;

    }

    /**
     * 安装apk
     *
     * @param context
     * @param path
     */
    public static void installApk(Context context, String path) {
        LogUtil.i("install apk ,path:" + path);
        if (TextUtils.isEmpty(path)) {
            LogUtil.i("path is empty, return.");
            ToastUtil.showShort("安装包损坏或不存在，请重新下载");
            return;
        }
        // 核心是下面几句代码
        File saveFile = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            LogUtil.i(authority);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(context, authority, saveFile);
        } else {
            uri = Uri.fromFile(saveFile);
        }
        installApk(context, uri);
    }

    public static void installApk(Context context, Uri fileUri) {
        LogUtil.i("install apk :" + fileUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags set earlier, which is why NEW_TASK below is added with
            // addFlags. The read grant lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        LogUtil.i("install contentUri :" + fileUri);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The APK MIME type is what routes this view intent to the system package installer.
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void setTextViewDrawableLeft(TextView view, int drawableId) {
        if (view == null) {
            return;
        }
        try {

            Drawable drawable = AppUtils.getContext().getResources().getDrawable(drawableId);
            // setCompoundDrawables draws nothing unless bounds are set. The bounds keep the
            // drawable's size and shift it down 3 px, with top 3 and bottom at the minimum height
            // plus 3.
            drawable.setBounds(0, 3, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 3);
            view.setCompoundDrawables(drawable, null, null, null);
            view.setCompoundDrawablePadding(5);
        } catch (Throwable throwable) {
            // A missing resource id is only logged, and the view is left unchanged.
            LogUtil.e(throwable.getMessage());
        }

    }

}
