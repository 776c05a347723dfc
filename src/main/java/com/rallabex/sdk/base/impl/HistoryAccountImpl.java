/*
 * Keeps recent account names and phone numbers in SpUtil storage. Each list is stored as a JSON
 * string array under the key TYPE_ACCOUNT or TYPE_PHONE, newest first. getHistoryAccount fills
 * this storage from the server only when both lists are absent. Normal and visitor server accounts
 * both go into the account list, and each name is tagged "0" or "1" under ACCOUNT_TYPE_VISITOR
 * plus the name. addAccount rebuilds a list by putting the new name first and appending the old
 * list with any equal entry removed, and it stores a non-empty password under the name itself.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理本地历史账号
 */
public class HistoryAccountImpl {

    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static HistoryAccountImpl historyAccount;

    /**
     * 历史账号的类型 TYPE_ACCOUNT:普通账户
     */
    public static String TYPE_ACCOUNT = "account";
    /**
     * These type strings are also the storage keys of the two lists.
     */
    public static String TYPE_PHONE = "phone";
    /**
     * Prefix of the per-name key that holds "0" or "1" as the account's type.
     */
    public static String ACCOUNT_TYPE_VISITOR = "account_type_visitor";

    public static HistoryAccountImpl getInstance() {
        if (historyAccount == null) {
            synchronized (LoginImpl.class) {
                if (historyAccount == null) {
                    historyAccount = new HistoryAccountImpl();
                }
            }
        }
        return historyAccount;
    }

    /**
     * 获取服务器是否有历史账号
     */
    public void getHistoryAccount(final Activity context) {
        LogUtil.showLine();
        LogUtil.i("get account list");
        // An empty stored string also counts as absent, because getHisToryAccount returns null for
        // it.
        if (getAccountList() == null && getPhoneList() == null) {
            LogUtil.i("no account , request account list!");

            WanRequestHelper.getHistoryAccount(context, new HttpCallback() {
                @Override
                public void onHttpSuccess(String data) {
                    LogUtil.i("request account list success ,save! ");
                    //手机列表
                    String phoneList = JsonUtils.getStringValue(data, "phones_list");
                    // The phone list is stored as the raw JSON from the response and does not pass
                    // through addAccount, so phones get no type key here.
                    saveHistoryData(TYPE_PHONE, phoneList);

                    //账号列表
                    String accountList = JsonUtils.getStringValue(data, "accounts_list");
                    //游客列表
                    String visitorList = JsonUtils.getStringValue(data, "visitor_list");

                    /**0正常  1游客*/
                    saveHistoryAccount(JsonUtils.jsonArrayToStringList(accountList), "0");
                    // Each name is added to the top in turn, so accounts [a, b] and visitors [v]
                    // end up stored as [v, b, a].
                    saveHistoryAccount(JsonUtils.jsonArrayToStringList(visitorList), "1");
                }

                @Override
                public void onHttpError(String err) {
                    LogUtil.i("request account list error: " + err);
                }

            });
        } else {
            LogUtil.i("has account, return");
        }
    }

    private void saveHistoryAccount(List<String> list, String account_type) {
        if (list == null || list.size() <= 0) {
            return;
        }

        for (String u : list) {
            // The password is empty, so only the list and the type key are written and no password
            // is saved.
            addNewAccount(u, "", account_type);
        }
    }

    /**
     * 获取账号列表，没有返回null,按顺序排列
     */
    public List<String> getAccountList() {
        return getHisToryAccount(TYPE_ACCOUNT);
    }

    public List<String> getPhoneList() {
        return getHisToryAccount(TYPE_PHONE);
    }

    /**
     * 添加新的账号，放到最顶层，如果存在则需要去重
     */
    public void addNewAccount(String account, String password, String typeAccount) {
        addAccount(TYPE_ACCOUNT, account, password, typeAccount);
    }

    public void addNewPhone(String phone, String password, String typeAccount) {
        addAccount(TYPE_PHONE, phone, password, typeAccount);
    }

    /**
     * 添加账号
     */
    private void addAccount(String accountType, String name, String pwd, String typeAccount) {
        // Empty or null names are rejected before anything is stored.
        if (TextUtils.isEmpty(name)) {
            LogUtil.e("add new account fail, name is empty:" + name);
            return;
        }

        List<String> newAccountList = new ArrayList<>();
        // Only the list entry is trimmed; the password key, the type key and the duplicate check
        // below all use name as given.
        newAccountList.add(0, name.trim());

        //保存账号密码
        if (!TextUtils.isEmpty(pwd)) {
            // An empty password leaves any password saved earlier under this name unchanged.
            SpUtil.put(name, pwd);
        }

        SpUtil.put(ACCOUNT_TYPE_VISITOR + name, typeAccount);

        List<String> accountList;
        if (TYPE_ACCOUNT.equals(accountType)) {
            accountList = getAccountList();
        } else {
            accountList = getPhoneList();
        }

        if (accountList != null) {
            // This removes one equal entry, so re-adding a moves it to the top: [b, a] becomes [a,
            // b].
            if (accountList.contains(name)) {
                accountList.remove(name);
            }
            newAccountList.addAll(accountList);
        }

        String jsonString = JsonUtils.stringListToJsonString(newAccountList);
        saveHistoryData(accountType, jsonString);
    }

    /**
     * 获取历史账号，按顺序排列
     */
    private List<String> getHisToryAccount(String type) {
        // The default "" makes a missing key return null rather than an empty list.
        String jsonString = (String) SpUtil.get(type, "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return JsonUtils.jsonArrayToStringList(jsonString);
    }

    /**
     * Public, because getHistoryAccount also uses it to store the raw phone JSON; an empty key is
     * ignored.
     */
    public void saveHistoryData(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SpUtil.put(key, value);
    }

    /**
     * 清理掉最上面的账号
     */
    public void clearTopAccount() {
        // Only the newest name leaves the list; the password and type keys stored for it remain.
        List<String> accountList = getAccountList();
        if (accountList != null && accountList.size() > 0) {
            accountList.remove(0);
            String jsonString = JsonUtils.stringListToJsonString(accountList);
            saveHistoryData(TYPE_ACCOUNT, jsonString);
        }
    }

}
