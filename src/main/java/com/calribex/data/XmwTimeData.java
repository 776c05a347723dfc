/*
 * Store of SDK state for the whole process, created on first use: server base URLs, version
 * numbers, device and package identifiers, feature switches and the current login session. Every
 * field is public and is read or written directly by other classes, with no locking beyond the
 * synchronized getInstance. For example, CommentActivity builds its page URL from ohost and
 * access_token_new.
 */
package com.calribex.data;

import android.os.Handler;

import com.calribex.network.AsynImageLoader;

/**
 * 星盟 SDK 运行时数据（服务器地址、设备与会话信息）。
 */
public class XmwTimeData {

    private static XmwTimeData instance;

    public static synchronized XmwTimeData getInstance() {
        if (instance == null) {
            instance = new XmwTimeData();
        }
        return instance;
    }

    // 服务器地址
    public String ahost = "http://api.xmw.example";
    public String ahostv3 = "http://api.xmw.example/v3";
    public String ohost = "http://open.xmw.example";
    public String ohost_new = "http://open.xmw.example/v2";
    public String tftj_url = "http://stats.example/index/tftj_android";
    public String bindPhone_url = "http://api.xmw.example/users/mobile/bind";
    public String regist_agreement_url = "http://m.gameplatform.example/sdk/v1/agreement?type=register";

    // SDK 版本
    public int SDKVersion = 300;
    /**
     * The numeric SDKVersion and this text form are separate fields; changing one does not update
     * the other.
     */
    public String StrSDKVersion = "v3.0.0";

    public boolean islandscape;
    public String PackageName;
    public String PackageName_bak;
    public String IMEI;
    public String head_arg;
    public String agent_id = "";
    public String OAppId;
    public String GameVersion;
    public int versionCode;

    public boolean isonekey;
    public boolean isxmbpay;
    public boolean isSimpleSDK;
    public String exitImg;
    public String exitUrl;

    // 登录会话
    public String access_token = "";
    /**
     * Independent of access_token; the user-center pages send this one.
     */
    public String access_token_new = "";
    public boolean isLoginShow;
    public String account = "";
    public boolean IS_GUEST;
    public String KFQQ;
    public String bbslink;
    public String has_set_pay_password;
    public String required_pay_password;
    public String small_amount;
    public String avatar = "";
    public String nickname = "";
    public String coin = "";
    public String mobile = "";
    public String is_valid_mobile;

    /**
     * Null until other code assigns them; getInstance does not create them.
     */
    public AsynImageLoader loader2;
    public Handler handler;
}
