/*
 * Base dialog for the SDK that applies a shared style and, each time it starts, gives its window a
 * computed width, wrapped height and a common animation. It looks up views and strings by resource
 * name through ResourceUtil. It also owns an optional loading dialog that subclasses show and hide
 * around work.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;

public class BaseDialog extends Dialog {
    public Activity context;
    private LoadingDialog dialogLoading; // 加载框

    /**
     * Creates the loading dialog on first use and reuses it afterwards; an empty or null text
     * keeps the previous message, and nothing is shown once the activity is finishing.
     */
    public void showLoading(String text) {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(context);
        }
        if (!TextUtils.isEmpty(text)) {
            dialogLoading.setLoadingMsg(text);
        }
        if (!context.isFinishing()){
            dialogLoading.show();
        }
    }

    public void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        int wid = CommonUtils.getWidth(context);
        int hei = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(wid, hei);
        CommonUtils.setDialogAnim(getWindow());
    }

    public BaseDialog(Activity context) {
        super(context, ResourceUtil.getResStyle("wand_style_dialog"));
        this.context = context;
    }


    /*获取控件*/
    public <T extends View> T getViewByName(String viewIdName) {
        // An empty or null name returns null instead of resolving an id.
        if (TextUtils.isEmpty(viewIdName)) {
            return null;
        }
        return findViewById(ResourceUtil.getResId(viewIdName));
    }

    /*获取id*/
    public int getViewId(String viewName) {
        return ResourceUtil.getResId(viewName);
    }

    /*获得string资源*/
    public String getResString(String strName) {
        // An empty or null name yields an empty string without touching resources.
        if (TextUtils.isEmpty(strName)) {
            return "";
        }
        return getContext().getResources().getString(ResourceUtil.getResStr(strName));
    }

}
