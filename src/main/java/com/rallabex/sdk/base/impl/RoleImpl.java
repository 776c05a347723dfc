/*
 * Handles role reports from the game. upload passes each report to EventCountUtil, keeps the role
 * map in memory, and saves it as JSON through SpUtil. It sends the role to the server only for a
 * creation report. getRoleInfo returns the map from the most recent upload, or null before any
 * upload.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;

import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.util.Map;

/**
 * @Desc: 角色信息上报逻辑处理
 */
public class RoleImpl {
    /**
     * These values are compared with equals, so only a flag exactly equal to TYPE_ROLE_CREATE
     * triggers the server request.
     */
    public static String TYPE_ROLE_CREATE = "create";//提交角色创建
    public static String TYPE_ROLE_ENTER = "enterSever";//提交角色进入
    public static String TYPE_ROLE_LEVEL_UP = "levelUp";//提交升级

    /**
     * Overwritten on every upload, whatever the flag.
     */
    private Map<String,Object> roleInfo;//临时角色信息
    private static RoleImpl instance;

    private RoleImpl() {
    }

    public static RoleImpl getInstance() {
        if (instance == null) {
            synchronized (RoleImpl.class) {
                if (instance == null) {
                    instance = new RoleImpl();
                }
            }
        }
        return instance;
    }

    /**
     * SDK提供给游戏使用的角色信息上报逻辑
     * @param activity 上下文
     * @param flag 上报类型，创角时同时提交到服务器
     * @param roleInfo 角色信息实体类
     */
    public void upload(Activity activity, String flag, RoleInfo roleInfo) {
        LogUtil.i(flag);
        LogUtil.i(roleInfo.toString());
        EventCountUtil.setRoleInfo(flag,roleInfo);
        this.roleInfo = roleInfo.getJson();
        SpUtil.setRoleInfo(JsonUtils.mapToJsonString(roleInfo.getJson()));
        // The event and local saves above have already run, so a null flag throws only after they
        // are done.
        if(flag.equals(TYPE_ROLE_CREATE)){
            // The result is only logged; a failed upload is neither retried nor reported to the
            // caller.
            WanRequestHelper.uploadRoleInfo(activity, roleInfo, new HttpCallback() {
                @Override
                public void onHttpSuccess(String object) {
                    LogUtil.i("role info up success!");
                }

                @Override
                public void onHttpError(String message) {
                    LogUtil.i("role info up error："+message);
                }
            });
        }
    }

    public Map<String, Object> getRoleInfo() {
        return roleInfo;
    }
}
