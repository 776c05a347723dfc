/*
 * Builds the floating-window menu from a JSON string. The constructor fills five parallel lists of
 * icons, URLs, types, message times and titles in one fixed order, inserting a real-name entry at
 * index 1 when the user is not real-name verified. setMenuList then combines them into FloatMenu
 * objects. getMenuList later drops the real-name entry once verification is done.
 */
package com.rallabex.sdk.base.bean;

import android.text.TextUtils;

import com.rallabex.sdk.base.floatview.FloatMenu;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗信息
 */

public class FloatInfo {
    private List<Integer> iconList;
    private List<String> urlList;
    private List<String> titleList;
    private List<String> msgTimeList;
    private List<String> typeList;
    private int closeLeft;
    private int closeRight;
    private List<FloatMenu> menuList;

    /**
     * A null or empty json leaves every list and menuList null, so getMenuList then returns null.
     */
    public FloatInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Index i in each list describes the same menu entry, so every list must receive its
        // entries in the same order.
        iconList = new ArrayList<>();
        iconList.add(ResourceUtil.getResMipmap("wan_float_icon_center"));
        iconList.add(ResourceUtil.getResMipmap("wan_float_icon_gift"));
        iconList.add(ResourceUtil.getResMipmap("wan_float_icon_game"));
        iconList.add(ResourceUtil.getResMipmap("wan_float_icon_service"));
        iconList.add(ResourceUtil.getResMipmap("wan_float_icon_message"));
        urlList = new ArrayList<>();
        urlList.add(JsonUtils.getStringValue(json, "h5_center_url"));
        urlList.add(JsonUtils.getStringValue(json, "h5_gift_url"));
        urlList.add(JsonUtils.getStringValue(json, "h5_game_url"));
        urlList.add(JsonUtils.getStringValue(json, "h5_service_url"));
        urlList.add(JsonUtils.getStringValue(json, "h5_mymess_url"));
        typeList = new ArrayList<>();
        typeList.add("menu_center");
        typeList.add("menu_gift");
        typeList.add("menu_game");
        typeList.add("menu_service");
        typeList.add("menu_message");
        msgTimeList = new ArrayList<>();
        msgTimeList.add(JsonUtils.getStringValue(json, "last_activity_time"));
        msgTimeList.add(JsonUtils.getStringValue(json, "last_gift_time"));
        msgTimeList.add(JsonUtils.getStringValue(json, "last_recgame_time"));
        msgTimeList.add(JsonUtils.getStringValue(json, "last_service_time"));
        msgTimeList.add(JsonUtils.getStringValue(json, "last_msg_time"));
        titleList = new ArrayList<>();
        titleList.add("个人");
        titleList.add("礼包");
        titleList.add("新游");
        titleList.add("客服");
        titleList.add("消息");
        // Inserting at index 1 in every list keeps them aligned, giving six entries in the order
        // center, realname, gift, game, service, message.
        if (!LoginImpl.getInstance().isRealName()) {
            iconList.add(1, ResourceUtil.getResMipmap("wan_float_icon_realname"));
            urlList.add(1, JsonUtils.getStringValue(json, "h5_realname_url"));
            typeList.add(1, "menu_real_name");
            msgTimeList.add(1, JsonUtils.getStringValue(json, "last_news_time"));
            titleList.add(1, "实名");
        }
        setMenuList();
    }

    public List<FloatMenu> getMenuList() {
        // menuList and typeList are removed from at the same index so they stay aligned; the
        // typeList null check covers the empty-json case.
        if (LoginImpl.getInstance().isRealName() && typeList != null) {
            for (int i = 0; i <= typeList.size() - 1; i++) {
                if ("menu_real_name".equals(typeList.get(i))) {
                    menuList.remove(i);
                    typeList.remove(i);
                }
            }
        }
        return menuList;
    }

    /**
     * Appends one FloatMenu per icon by reading the same index from each list, so every list must
     * be at least as long as iconList.
     */
    private void setMenuList() {
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        boolean hasMsg = false;// 是否有消息
        for (int i = 0; i < iconList.size(); i++) {
            FloatMenu float_menu = new FloatMenu();
            float_menu.setIcon(iconList.get(i));
            float_menu.setUrl(urlList.get(i));
            float_menu.setTime(msgTimeList.get(i));
            float_menu.setType(typeList.get(i));
            float_menu.setTitle(titleList.get(i));
            menuList.add(float_menu);
            // Only the first entry that SpUtil reports as having a message sets the shared
            // float-message flag; later entries are not checked, and the flag is never set to
            // false here.
            if (!hasMsg) {
                if (SpUtil.hasFloatMenuMsg(typeList.get(i), msgTimeList.get(i))) {
                    hasMsg = true;
                    SpUtil.setFloatMsg(true);
                }
            }
        }
    }

    /**
     * String.valueOf on an int always yields at least one digit, so neither check is empty and the
     * method returns true.
     */
    public boolean isShowClose() {
        if (TextUtils.isEmpty(String.valueOf(closeLeft)) || TextUtils.isEmpty(String.valueOf(closeRight))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a mipmap resource id looked up by name rather than the closeLeft field.
     */
    public int getCloseLeft() {
        return ResourceUtil.getResMipmap("wan_icon_close_float_right");
    }

    public int getCloseRight() {
        return ResourceUtil.getResMipmap("wan_icon_close_float_left");
    }
}
