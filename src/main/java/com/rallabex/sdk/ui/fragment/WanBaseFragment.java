/*
 * Base for fragments whose layout and views are looked up by resource name rather than by
 * generated ids. onCreateView asks the subclass for a layout name and inflates it through
 * ResourceUtil. It then calls initView and initData so subclasses can find children by name under
 * rootView, and finally sizes the root to the width from CommonUtils. A single LoadingDialog is
 * created on the first showLoading call and reused afterwards.
 */
package com.rallabex.sdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.dialog.LoadingDialog;

public abstract class WanBaseFragment extends Fragment {
    /**
     * Assigned only in onCreateView, so showLoading depends on being called after the view is
     * created.
     */
    public Activity activity;
    public TextView tvTitle;
    public ImageView imgLogo;
    public  View rootView;

    public abstract String setLayoutName();

    public abstract void initView();

    public abstract void initData();

    public LoadingDialog dialogLoading;

    /**
     * A null or empty msg keeps the dialog's previous text, and the dialog is only shown while the
     * activity is not finishing.
     */
    public void showLoading(String msg) {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(activity);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialogLoading.setLoadingMsg(msg);
        }
        if (!activity.isFinishing()) {
            dialogLoading.show();
        }
    }

    public void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        String rootViewLayoutName = setLayoutName();
        // An empty name falls back to Fragment's default view.
        if (TextUtils.isEmpty(rootViewLayoutName)) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // Inflated without a parent, so the LayoutParams set below are the ones the root ends
            // up with.
            rootView = inflater.inflate(ResourceUtil.getLayoutId(rootViewLayoutName), null, false);
        }

        // initView and initData run only when a root exists, because they resolve children through
        // it.
        if (rootView != null) {
            initView();
            initData();
        }
        int wid = CommonUtils.getWidth(getActivity());
        CommonUtils.getHeight(getActivity());
        //设置一个LayoutParams
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root takes the width from CommonUtils and wraps its height, and it is centred when
        // placed in a LinearLayout.
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    /**
     * 该方法只是为了方便通过名称获取到布局中的控件
     *
     * @param viewIdName id名称  如：@+id/list 控件名为list  通过“list”获取控件即可
     * @param <T>        泛型
     * @return 对应控件T
     */
    public <T extends View> T getViewByName(String viewIdName) {
        // Returns null when there is no root or the name is empty, and setTitle and setImgLogo
        // treat that null as "view absent".
        if (null != rootView && !TextUtils.isEmpty(viewIdName)) {
            return rootView.findViewById(ResourceUtil.getResId(viewIdName));
        }
        return null;
    }

    /**
     * 根据id名获取id
     *
     * @param viewName id名
     * @return id
     */
    public int getViewId(String viewName) {
        return ResourceUtil.getResId(viewName);
    }

    /**
     * 获取string资源
     *
     * @param strName 资源名称
     * @return string
     */
    public String getResString(String strName) {
        // An empty name returns an empty string without touching resources.
        if (TextUtils.isEmpty(strName)) {
            return "";
        }
        return getResources().getString(ResourceUtil.getResStr(strName));
    }

    /**
     * 设置标题
     *
     * @param strTitle 标题内容
     */
    public void setTitle(String strTitle) {
        tvTitle = getViewByName("wan_tv_title");

        if (tvTitle == null) {
            return;
        }

        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an untitled header takes no space.
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置logo
     *
     * @param resourceId logo资源id
     */
    public void setImgLogo(int resourceId) {
        imgLogo = getViewByName("wan_img_logo");
        if (imgLogo == null) {
            return;
        }
        // The logo is applied as a background, not as the image source, and nothing here hides it
        // again.
        imgLogo.setBackgroundResource(resourceId);
        imgLogo.setVisibility(View.VISIBLE);

    }
}
