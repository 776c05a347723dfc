/*
 * Shows saved account names in a focusable popup list. setData swaps in a list, and clicking a row
 * reports that account to the listener and dismisses the popup. The close icon on a row removes
 * that account, saves the remaining list as JSON through HistoryAccountImpl and dismisses once the
 * list is empty. The adapter reads accountList on each call, so notifyDataSetChanged is enough to
 * refresh.
 */
package com.rallabex.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号下拉列表：点击选中账号，点击删除从历史账号中移除
 */
public class AccountPopView extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(String account);
    }

    private final Activity activity;
    /**
     * The list given to setData is used directly, not copied, so deletions here also change the
     * caller's list.
     */
    private List<String> accountList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text and the close listener are set again for every
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("wan_item_account"), parent, false);
            }
            final String account = accountList.get(position);
            TextView tvAccount = convertView.findViewById(ResourceUtil.getResId("wan_tv_item_account"));
            tvAccount.setText(account);
            // The listener captures the account string, not the position, so it removes the right
            // entry even after the list shifts.
            convertView.findViewById(ResourceUtil.getResId("wan_img_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAccount(account);
                }
            });
            return convertView;
        }
    };

    public AccountPopView(Activity activity) {
        // Inflated with a null parent, so the layout params of the XML root are not applied.
        super(LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("wan_view_pop_account"), null));
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = getContentView().findViewById(ResourceUtil.getResId("wan_lv_account_pop"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the popup closes whether or not one is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(accountList.get(position));
                }
                dismiss();
            }
        });
    }

    public void setData(List<String> list) {
        // null becomes an empty list so that getCount and getView never meet a null list.
        accountList = list == null ? new ArrayList<String>() : list;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void deleteAccount(String account) {
        // remove(Object) drops only the first equal entry; duplicates stay in the list.
        accountList.remove(account);
        // Saved before the refresh, so the stored history matches what the list then shows.
        HistoryAccountImpl.getInstance().saveHistoryData(HistoryAccountImpl.TYPE_ACCOUNT, JsonUtils.stringListToJsonString(accountList));
        adapter.notifyDataSetChanged();
        if (accountList.isEmpty()) {
            dismiss();
        }
    }
}
