/*
 * Builds and shows the SDK's login-choice and confirmation dialogs, reporting every button press
 * to the caller as one integer tag. The login dialog is built here from layout and style resources
 * looked up by name. The change-login and exit dialogs go through showCommonDialog, which wraps
 * TipsDialog and turns its onOk/onCancel callbacks into TAG_OK/TAG_CANCEL.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;

/**
 * YSDK自定义弹框
 */
public class YSDKDialogUtils {
    /**
     * Tags passed to DialogClickCallBack.onClick: QQ and WX come only from the login dialog's
     * images, while OK and CANCEL come from the common dialogs or the back key.
     */
    public static final int TAG_QQ = 101;
    public static final int TAG_WX = 102;
    public static final int TAG_OK = 103;
    public static final int TAG_CANCEL = 104;

    public interface DialogClickCallBack {
        void onClick(int tag);
    }

    private static Dialog getDialog(Context context) {
        return new Dialog(context, ResourceUtil.getResStyle("wand_style_dialog"));
    }

    public static Dialog showYYBLogin(Activity context, final DialogClickCallBack clickCallBack) {
        final Dialog yDialog = getDialog(context);
        yDialog.setContentView(ResourceUtil.getLayoutId("wan_dialog_yyb_login"));
        // Touching outside cannot dismiss the dialog, but the back key still can, so the user's
        // only ways out are a button press or back.
        yDialog.setCanceledOnTouchOutside(false);
        yDialog.setCancelable(true);
        LinearLayout content = yDialog.findViewById(ResourceUtil.getResId("wan_ly_yyb_login_content"));
        // In landscape the login options sit side by side, otherwise they are stacked.
        if (ScreenUtils.isLandscape()) {
            content.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            content.setOrientation(LinearLayout.VERTICAL);
        }
        ImageView qqLogin = yDialog.findViewById(ResourceUtil.getResId("wan_login_qq"));
        ImageView wxLogin = yDialog.findViewById(ResourceUtil.getResId("wan_login_wx"));

        // With a null callback no listeners are attached, so the dialog still shows but the images
        // do nothing when tapped.
        if (clickCallBack != null) {
            qqLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.onClick(TAG_QQ);
                }
            });
            wxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.onClick(TAG_WX);
                }
            });
            yDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Matches any back-key event except ACTION_UP, so TAG_CANCEL is reported when
                    // the key goes down, not when it is released.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
                        clickCallBack.onClick(TAG_CANCEL);
                    }
                    // Not consuming the event lets the default back handling cancel the dialog
                    // after the callback runs.
                    return false;
                }
            });
        }
        yDialog.show();
        return yDialog;
    }

    public static TipsDialog showChangeLoginDialog(Activity context, final DialogClickCallBack clickCallBack) {
        // No title and no cancel label are given, and the single button's press arrives as TAG_OK.
        return showCommonDialog(context, null, "正在登录...", null, "切换账号", clickCallBack);
    }

    public static void showExitDialog(Activity context, final DialogClickCallBack clickCallBack) {
        // Only TAG_OK is forwarded, so the caller never hears about cancel or back on the exit
        // dialog.
        showCommonDialog(context, "退出", "是否退出游戏？", "取消", "退出", new DialogClickCallBack() {
            @Override
            public void onClick(int tag) {
                if (tag == TAG_OK) {
                    if (clickCallBack != null) {
                        clickCallBack.onClick(tag);
                    }
                }
            }
        });
    }

    private static TipsDialog showCommonDialog(Activity context, String title, String content,
                                               String cancel, String ok, final DialogClickCallBack clickCallBack) {
        // getInstance takes the button labels before the content (title, ok, cancel, content),
        // unlike this method's parameter order.
        return TipsDialog.getInstance(context, title, ok, cancel, content,
                new com.rallabex.sdk.base.callback.DialogClickCallBack() {
            @Override
            public void onOk() {
                if (clickCallBack != null) {
                    clickCallBack.onClick(TAG_OK);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                if (clickCallBack != null) {
                    clickCallBack.onClick(TAG_CANCEL);
                }
            }
        });
    }
}
