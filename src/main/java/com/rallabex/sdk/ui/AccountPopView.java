package com.rallabex.sdk.ui;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 历史账号下拉列表
 */
public class AccountPopView extends PopupWindow {

    private List<String> data;
    private OnItemClickListener onItemClickListener;

    public AccountPopView(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String account);
    }
}
