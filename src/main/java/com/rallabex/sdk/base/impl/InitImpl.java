/*
 * Runs SDK startup. It checks the channel id and key, then either opens WanInitActivity when the
 * phone-state or storage permission is missing, or calls initStart at once. initStart records the
 * launch with UCHelper, fetches history accounts and requests the InitParam that other classes
 * read through getInitParam. An update flag of 1 or 2 with a new enough version shows UpdateDialog
 * and finishes only when its cancel listener fires; otherwise it finishes straight away. Success
 * and error both report to the stored InitCallback and then clear the stored Activity, so
 * initStart needs init to have run again.
 */
package com.rallabex.sdk.base.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.InitParam;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.othersdk.UCHelper;
import com.rallabex.sdk.base.permission.PermissionHelper;
import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.ui.activity.WanInitActivity;
import com.rallabex.sdk.ui.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 初始化与Server通讯，拉取配置等信息
 */

public class InitImpl {
    /**
     * Static and set true only in initSuccess; initError sets it back to false.
     */
    private static boolean hasInit;

    private static InitImpl instance;
    private InitParam initParam;
    private InitCallback initCallback;

    private Activity context;
    private Map<String, Object> params;

    public boolean isInit() {
        return instance != null && hasInit;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    private InitImpl() {
    }

    public static InitImpl getInstance() {
        if (instance == null) {
            synchronized (InitImpl.class) {
                if (instance == null) {
                    instance = new InitImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 跟sever通信获取初始化配置信息
     */
    public void init(Activity context, Map<String, Object> params, InitCallback callback) {
        // Kept in fields so that initStart, which takes no arguments, can run later.
        this.initCallback = callback;
        this.params = params;
        this.context = context;

        String channelId = Constants.SDK_CHANNEL_ID;
        String channelKey = Constants.SDK_CHANNEL_KEY;
        LogUtil.i("channelId :" + channelId);
        // The key is masked in the log and only its presence is shown.
        LogUtil.i("channelKey :" + (TextUtils.isEmpty(channelKey) ? "" : "***"));

        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelKey)) {
            initError("meta-data parameter configuration error");
            return;
        }

        //缺少权限时先打开权限申请页面
        List<String> permissions = new ArrayList<>();
        if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // On this path init does not call initStart, so the callback fires only after initStart is
        // called from somewhere else.
        if (permissions.size() > 0) {
            LogUtil.i("no permission, activity");
            Intent intent = new Intent(context, WanInitActivity.class);
            context.startActivity(intent);
        } else {
            LogUtil.i("has permission..");
            initStart();
        }
    }

    public void initStart() {
        LogUtil.i("start init");
        UCHelper.onLaunchApp();
        // Reads the context field, which is null if initStart runs after a previous init has
        // finished.
        HistoryAccountImpl.getInstance().getHistoryAccount(context);

        WanRequestHelper.init(context, params, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // These three flags are only logged; the settings used later come from the parsed
                // initParam.
                LogUtil.i("是否开启防沉迷：" + JsonUtils.getStringValue(data, "is_anti").equals("abc"));
                LogUtil.i("是否开启游客模式：" + JsonUtils.getStringValue(data, "is_visitor_mode").equals("abc"));
                LogUtil.i("是否强制阅读用户协议：" + JsonUtils.getStringValue(data, "force_read").equals("1"));

                // Replaces any earlier settings, which AntiAddictionImpl and the other classes
                // read through getInitParam.
                initParam = JsonUtils.jsonToClass(data, InitParam.class);

                int update = initParam.getUpdate();
                int updateVersion = initParam.getUpdate_version();
                //检测到有更新
                boolean isUpdate;
                /**是否是强制下载更新*/
                boolean isMustUpdate = update == 2;
                //有更新：1, 强制更新：2
                isUpdate = update == 1 || isMustUpdate;

                // A version equal to the app's still counts. For example, update 2, update_version
                // 15 and app version code 15 show a forced update dialog.
                if (isUpdate && updateVersion >= AppUtils.getVersionCode()) {
                    LogUtil.i("has update version, show update.");

                    String updateUrl = initParam.update_url;
                    String content = initParam.getUpdate_notice();
                    UpdateDialog updateDialog = new UpdateDialog(context, updateUrl, content, isMustUpdate);
                    // Within this class, init finishes on the update path only when this cancel
                    // listener fires.
                    updateDialog.setOnCancelClickListener(new UpdateDialog.OnCancelClickListener() {
                        @Override
                        public void cancelClick() {
                            initSuccess();
                        }
                    });
                } else {
                    initSuccess();
                }
            }

            @Override
            public void onHttpError(String err) {
                initError(err);
            }
        });

    }

    public void initError(String error) {
        LogUtil.i("init error: " + error);
        hasInit = false;
        // Needs a callback stored by init; the context is cleared only after the caller has been
        // told.
        initCallback.onError(error);
        context = null;
    }

    private void initSuccess() {
        LogUtil.i("init success");
        // Runs before context is cleared, because VisitorImpl receives it here.
        VisitorImpl.getInstance().setOpenVisitorMode(context);
        //初始化成功，清除账号切换
        LoginImpl.getInstance().setSwitchAccount(false);
        // Set before onSuccess so that isInit already returns true inside the callback.
        hasInit = true;
        initCallback.onSuccess();
        context = null;
    }


}
