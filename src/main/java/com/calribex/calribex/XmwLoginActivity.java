/*
 * Runs the SDK's login screen. One layout holds several panels: one-key guest start, account
 * login, username registration, phone registration, phone password reset, help, and the welcome
 * and upgrade overlays. setView, backView and setViewForLogin swap the visible panel and record
 * its id in view_resource. Clicks go through doClick into HTTP helpers on AsyncHttpConnection.
 * Their callbacks post numbered messages to the Handler from createHandler, which does the UI
 * work. Saved accounts live in six parallel ListOrderedMaps keyed by username; openfile loads them
 * at start and savefile writes them back as JSON. A successful login posts messages 12, 13 and 14,
 * then 15, which shows the floating button and finishes the activity.
 */
package com.calribex.calribex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.util.AppUtilConstants;
import com.calribex.util.DeviceUtil;
import com.calribex.util.FileService;
import com.calribex.util.ListOrderedMap;
import com.calribex.util.ScreenShotUtil;
import com.calribex.util.SimpleCrypto;
import com.calribex.util.Tools;
import com.calribex.view.WKDialog;
import com.calribex.view.XmwAccountAdapter;
import com.calribex.view.XmwEditText;
import com.calribex.view.XmwTipDialog;
import com.calribex.webview.AccountActivity;
import com.calribex.webview.RealNameAuthActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the panels, the activity keeps the current account in rename and repass, and pushes
 * login results into the XmwTimeData, XmwConfigData and XmwMatrix singletons, which the code
 * outside this screen reads.
 */
public class XmwLoginActivity extends Activity {

    private static final String TAG = "XmwLoginActivity";
    /**
     * Set true when the user taps the switch-account control on the welcome overlay; while it is
     * true, message 15 closes the overlays but does not call killMe, so delayed close messages
     * already queued cannot finish the activity behind the switch dialog.
     */
    private boolean isOnChange = false;

    private RelativeLayout rl_welcome;//欢迎界面
    private RelativeLayout rl_update_user;//更新用户界面

    private ImageView wel_iv_icon;
    private ImageView up_iv_icon;

    /******************** 登陆 ***************************/

    // 主界面
    private RelativeLayout onekey, hasAccount;
    private TextView tv_sdk_name;
    private ImageView iv_icon;
    private TextView guest_login_bottom1, guest_login_bottom2;

    // 用户登陆
    private XmwEditText name_tv, pwd_tv;
    private Button Login_btn;
    private ImageView jiantou;

    private RelativeLayout rl_help_title;
    private TextView tv_xmwhelp_back;

    // 游客转账号
    private XmwEditText rename_tv, repwd_tv;
    private Button register_btn;
    private TextView register_user_bottom1, register_user_bottom2;

    private PopupWindow selectPopupWindow;
    private TextView userlogin_bottom1, userlogin_bottom2, userlogin_bottom3;
    private ProgressDialog m_Dialog;
    private String myimei;
    /**
     * Username of the current account. setnamepass, both updatausers overloads, openfile and the
     * register, reset and login callbacks overwrite it. getStringParams saves it as the top-level
     * "name", and on the next start startLogin logs it in automatically.
     */
    private String rename = "";
    public String repass = "";
    /**
     * All six maps use the username as key. Several methods read them by position with
     * getValue(int), so they rely on every map holding the same usernames in the same order;
     * removeAccount and both updatausers overloads add or remove an account in all of them
     * together.
     */
    private ListOrderedMap mMainNames;//主用户名
    private ListOrderedMap mUserNames;//所有用户名
    private ListOrderedMap mPasswords;//用户对应密码
    private ListOrderedMap mUserPhone;//用户绑定手机号 0:代表用户未绑定手机号
    private ListOrderedMap mUsersetguest;//用户是否访客
    private ListOrderedMap mUsertimeless;//用户是否开通永久密码
    private View layout_option;
    private XmwAccountAdapter optionsAdapter;

    // 快速注册
    private RelativeLayout rl_regist_phone_title;
    private LinearLayout ll_regist_title;
    private Handler handler;
    /**
     * Customer-service QQ number from gethelpmsg1. While it is empty, a tap on help only starts
     * the fetch; once it is filled, the same tap posts message 80, which shows the number and
     * opens the help panel.
     */
    private String helptencent = "";
    boolean isqie = false;
    private Button rephone_send;
    private Button rephone_btn;
    Button cGetcode;
    // 注册转账号
    private TextView register_phone_bottom_1, register_phone_bottom_2;

    private RelativeLayout ll_xmw_notice_bg;

    // 协议文字
    private TextView tv_agreement;
    private TextView tv_agreement2;

    // 快速注册path
    private String accountfind = XmwTimeData.getInstance().ahost + "/users/account/reset";
    private String registiUrl = XmwTimeData.getInstance().ahost + "/users";
    private String registiUrlFast = XmwTimeData.getInstance().ahostv3 + "/users/guest";
    private String loginUrl = XmwTimeData.getInstance().ohost + "/oauth2/authorize";
    private String home = XmwTimeData.getInstance().ahost + "/users/home";

    private String help = XmwTimeData.getInstance().ahost + "/contacts";

    /******************** 登陆 ***************************/

    /******************** 忘记密码 ***************************/
    private LinearLayout back_page_register_phone, back_page_register_name, back_page_login;

    // 转用户账号
    private LinearLayout phonefind;

    // in = 向左进来，out = 向左出去 , return = 向右进来， back = 向右出去
    private Animation leftin, leftout, rightin, rightout;

    // 记录当前所在的layout
    private int view_resource;
    private final int Auto_login = Rxmw.id.auto_layout;
    private final int Login_resource = Rxmw.id.login_view_guest;
    private final int Login_resource2 = Rxmw.id.login_view;
    private final int Regist_resource = Rxmw.id.register_view;
    private final int findtype_resource = Rxmw.id.xmw_findtypeview;
    private final int pfind_resource = Rxmw.id.xmw_phonefindview;
    private final int help_resource = Rxmw.id.xmwhelp_view;

    private LinearLayout xmw_help;

    private LinearLayout xmwhelp_back;

    private RelativeLayout rl_findtype_title;

    private XmwEditText xmw_phone, get_code, find_pwd;
    private RelativeLayout find_pwd_btn;
    private TextView tv_sdk_version;

    /**
     * Static reference to the running activity, set in onCreate. Dialogs, permission requests
     * (which cast it back to Activity) and the switch-account callback use it.
     */
    public static Context con;

    private RelativeLayout rl_find_psw_title;
    private String phonecodeurl = XmwTimeData.getInstance().ahost + "/captcha_codes";// 获取手机验证码
    private String phoneregister = XmwTimeData.getInstance().ahost + "/users/mobile/register";// 手机绑定注册
    private LinearLayout xmw_bind_back;
    private TextView xmw_bind_btn;
    private Button xmw_bind_getcode;

    private XmwEditText rephone_number, rephone_pw, rephone_code, xmw_bind_et1,
            xmw_bind_et2;
    /**
     * Shared by all four slide animations: while any of them runs, cantouch is false and
     * dispatchTouchEvent drops every touch, so the user cannot tap into a panel that is still
     * moving.
     */
    private Animation.AnimationListener anlistener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            cantouch = false; // 不可触摸
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            cantouch = true;
        }
    };

    // 请求权限码
    private final int PERMISSIONS_REQUEST_CODE = 1855577;
    public final int StoreAccounts_REQUEST_CODE = 1855588;
    /**
     * Denials counted since the last grant, one counter per request code; when a counter reaches
     * 2, onRequestPermissionsResult sends the user to the settings page instead of asking again.
     */
    public int writeExternalCount = 0;
    public int writeOtherCount = 0;
    private boolean hasShowUpdateTip = false;//是否显示过更新用户界面
    private boolean clickUpdate = false;//是否点击过更新用户界面


    /******************** 忘记密码 ***************************/
    private String deviceUrl = XmwTimeData.getInstance().ahost + "/devices";
    /**
     * pos is an index into the dropdown list, which is built from mMainNames. Both values are read
     * before updateNumberList runs, because that call removes the entry at pos and adds it again
     * through updatausers.
     */
    private XmwAccountAdapter.OnClicked onItemClicked = new XmwAccountAdapter.OnClicked() {

        @Override
        public void onItemSelected(int pos) { //点击账号进入登录流程
            uploadOptionPop();
            setnamepass(mMainNames.getValue(pos), mPasswords.getValue(pos));
            updateNumberList(mMainNames.getValue(pos), mPasswords.getValue(pos), pos);
        }

        @Override
        public void onItemDelete(int pos) {
            // storeAccounts rewrites the whole saved file from the maps, so the deletion persists.
            // The adapter then gets a fresh copy of the list, because the old one still holds the
            // removed entry.
            removeAccount(pos);
            storeAccounts(null);
            optionsAdapter.setList(mMainNames.getAllValueList());
            optionsAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The popup is built lazily on the first tap, because initpop sizes it from the width of the
     * input row, which is only known after layout. The adapter list is refreshed on every tap,
     * since accounts may have changed since the last one.
     */
    private View.OnClickListener more_dlclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (selectPopupWindow == null)
                initpop();
            optionsAdapter.setList(mMainNames.getAllValueList());
            optionsAdapter.notifyDataSetChanged();
            //显示可选择的账号
            uploadOptionPop();
        }
    };

    /**
     * Set by gethome from the server's is_guest flag. showWelcome picks the guest upgrade overlay
     * when it is true and the regular welcome otherwise.
     */
    private boolean IS_GUEST = false;
    private boolean is_valid_mobile = false;

    private boolean islandscape = false;

    private boolean cantouch = true;
    /**
     * Raised by openfile so that the first message 30 after loading the accounts posts message 20
     * (automatic login) exactly once; message 30 clears it again.
     */
    private boolean is_toLogin = false;

    /**
     * Forward transition. this.view_resource must still name the panel that is showing, because it
     * is read before being overwritten. Both ids must resolve to RelativeLayouts in the loaded
     * layout, or the cast fails.
     */
    private void setView(int view_resource) {
        if (selectPopupWindow != null) {
            selectPopupWindow.dismiss();
            jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
        }
        RelativeLayout tempview = (RelativeLayout) findViewById(this.view_resource);
        RelativeLayout currentview = (RelativeLayout) findViewById(view_resource);
        tempview.setVisibility(View.GONE);
        tempview.startAnimation(leftout);
        currentview.setVisibility(View.VISIBLE);
        currentview.startAnimation(leftin);
        this.view_resource = view_resource;
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Unlike setView, this shows the target without hiding the current panel, so the auto-login
     * overlay appears on top of whatever panel was visible.
     */
    private void setViewForLogin(int view_resource) {
        if (selectPopupWindow != null) {
            selectPopupWindow.dismiss();
            jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
        }
        RelativeLayout currentview = (RelativeLayout) findViewById(view_resource);
        currentview.setVisibility(View.VISIBLE);
        currentview.startAnimation(leftin);
        this.view_resource = view_resource;
    }

    /**
     * Same swap as setView but with the right-moving animations, used for going back.
     */
    private void backView(int view_resource) {
        RelativeLayout tempview = (RelativeLayout) findViewById(this.view_resource);
        RelativeLayout currentview = (RelativeLayout) findViewById(view_resource);
        tempview.setVisibility(View.GONE);
        tempview.startAnimation(rightout);
        currentview.setVisibility(View.VISIBLE);
        currentview.startAnimation(rightin);
        this.view_resource = view_resource;
    }

    private boolean getViewVisible(int resourceId) {
        RelativeLayout view = (RelativeLayout) findViewById(resourceId);
        if (view.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The username field shows the bound phone number when mUserPhone has one; with no entry or
     * "0" it shows the username. rename and repass always keep the value passed in. The clear icon
     * is hidden because setting the text programmatically is not user editing.
     */
    private void setnamepass(String curuser, String curpass) {
        rename = curuser;
        repass = curpass;
        if (mUserPhone.getValue(curuser) != null) {
            if (mUserPhone.getValue(curuser).equals("0")) {
                name_tv.setText(curuser);
            } else {
                name_tv.setText(mUserPhone.getValue(curuser));
            }
        } else {
            name_tv.setText(curuser);
        }
        pwd_tv.setText(curpass);
        name_tv.setClearDrawableVisible(false);
    }

    /**
     * The no-title feature must be requested before setContentView, which runs inside
     * initXmwLoginActivity. The handler and the preferences are created first, because openfile
     * posts message 30 and getoldname reads yxq_xmw_info during initaccount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i(TAG, "----->login create!");
        super.onCreate(savedInstanceState);
        con = XmwLoginActivity.this;
        handler = createHandler();
        yxq_xmw_info = con.getSharedPreferences("yxq_xmw_info",
                MODE_PRIVATE);

        initXmwLoginActivity();

    }

    /**
     * Expects the launching Intent to carry extras; getExtras returns null otherwise and the next
     * line would fail. Message 90 also re-runs this, which reloads the layout, the views and the
     * saved accounts.
     */
    @SuppressLint("NewApi")
    private void initXmwLoginActivity() {
        Bundle extras = getIntent().getExtras();
        islandscape = extras.getBoolean("isLandScape", false);
        XmwTimeData.getInstance().islandscape = islandscape;
        int themeStyle = extras.getInt("themeStyle", -1);
        isqie = false;
        // The orientation request is skipped only on API level 26; on every other level it follows
        // the isLandScape extra, with sensor rotation inside portrait or inside landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (!islandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        setContentView(Rxmw.layout.xmw_c_user);
        // The account-login panel is the panel that is visible when the layout loads, so it is the
        // first panel setView will hide.
        view_resource = Login_resource2;
        if (themeStyle == 2) {
            ((RelativeLayout) findViewById(Rxmw.id.user_view))
                    .setBackgroundResource(Rxmw.drawable.xmw_nomalbg);
        }
        init();
        initaccount();
    }

    /**
     * Builds the tip dialog behind message 1, so showMessage text always reaches the user through
     * here. The positive button only dismisses it.
     */
    private void inittip(String content) {
        final XmwTipDialog alertDialog = new XmwTipDialog(con);
        if (content != null && content != "") {
            alertDialog.setMessage(content);
        }
        alertDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * All four animations share anlistener, so every panel transition blocks touches until it
     * ends. Every clickable control here routes to myClick, and doClick tells them apart by object
     * identity.
     */
    private void init() {
        leftin = AnimationUtils
                .loadAnimation(this, Rxmw.anim.appear_to_left);
        leftout = AnimationUtils.loadAnimation(this,
                Rxmw.anim.disappear_to_left);
        rightin = AnimationUtils.loadAnimation(this,
                Rxmw.anim.appear_to_right);
        rightout = AnimationUtils.loadAnimation(this,
                Rxmw.anim.disappear_to_right);
        leftin.setAnimationListener(anlistener);
        leftout.setAnimationListener(anlistener);
        rightin.setAnimationListener(anlistener);
        rightout.setAnimationListener(anlistener);

        back_page_register_phone = (LinearLayout) findViewById(Rxmw.id.back_page_register_phone);
        back_page_register_name = (LinearLayout) findViewById(Rxmw.id.back_page_register_name);
        back_page_login = (LinearLayout) findViewById(Rxmw.id.back_page_login);

        back_page_register_phone.setOnClickListener(myClick);
        back_page_register_name.setOnClickListener(myClick);
        back_page_login.setOnClickListener(myClick);

        rl_help_title = (RelativeLayout) findViewById(Rxmw.id.rl_help_title);
        tv_xmwhelp_back = (TextView) findViewById(Rxmw.id.tv_xmwhelp_back);

        iv_icon = (ImageView) findViewById(Rxmw.id.iv_icon);
        onekey = (RelativeLayout) findViewById(Rxmw.id.onekey);
        tv_sdk_name = (TextView) findViewById(Rxmw.id.tv_sdk_name);
        tv_sdk_name.setText(XmwConfigData.getInstance().title);
        hasAccount = (RelativeLayout) findViewById(Rxmw.id.hasAccount);
        guest_login_bottom1 = (TextView) findViewById(Rxmw.id.guest_login_bottom1);
        guest_login_bottom2 = (TextView) findViewById(Rxmw.id.guest_login_bottom2);

        rl_findtype_title = (RelativeLayout) findViewById(Rxmw.id.rl_findtype_title);

        onekey.setOnClickListener(myClick);
        guest_login_bottom1.setOnClickListener(myClick);
        guest_login_bottom2.setOnClickListener(myClick);
        hasAccount.setOnClickListener(myClick);
        // The guest one-key button is shown only when XmwTimeData.isonekey is true.
        if (XmwTimeData.getInstance().isonekey == true) {
            onekey.setVisibility(View.VISIBLE);
        } else {
            onekey.setVisibility(View.GONE);
        }
        // 用户登陆信息设置
        name_tv = (XmwEditText) findViewById(Rxmw.id.dl_dl_edit1);
        pwd_tv = (XmwEditText) findViewById(Rxmw.id.dl_dl_edit2);
        jiantou = (ImageView) findViewById(Rxmw.id.more_dlimg);

        Login_btn = (Button) findViewById(Rxmw.id.dl_dialog_button_cancel1);

        rl_regist_phone_title = (RelativeLayout) findViewById(Rxmw.id.rl_regist_phone_title);

        ll_xmw_notice_bg = (RelativeLayout) findViewById(Rxmw.id.ll_xmw_notice_bg);

        userlogin_bottom1 = (TextView) findViewById(Rxmw.id.userlogin_bottom1);
        userlogin_bottom2 = (TextView) findViewById(Rxmw.id.userlogin_bottom2);
        userlogin_bottom3 = (TextView) findViewById(Rxmw.id.userlogin_bottom3);

        LinearLayout mdl = (LinearLayout) findViewById(Rxmw.id.more_dl);
        mdl.setOnClickListener(more_dlclickListener);

        Login_btn.setOnClickListener(myClick);
        userlogin_bottom1.setOnClickListener(myClick);
        userlogin_bottom2.setOnClickListener(myClick);
        userlogin_bottom3.setOnClickListener(myClick);
        // Clearing the username through its delete icon also clears the password (see
        // myOndelTouched), and touching the field closes the account dropdown.
        name_tv.setOndelTouched(myOndelTouched);
        name_tv.setOnTouchListener(myOnTouch);

        // 游客转账号信息设置
        rename_tv = (XmwEditText) findViewById(Rxmw.id.re_name);
        repwd_tv = (XmwEditText) findViewById(Rxmw.id.re_pwd);

        register_btn = (Button) findViewById(Rxmw.id.register_btn);
        register_user_bottom1 = (TextView) findViewById(Rxmw.id.register_user_bottom1);
        register_user_bottom2 = (TextView) findViewById(Rxmw.id.register_user_bottom2);
        ll_regist_title = (LinearLayout) findViewById(Rxmw.id.ll_regist_title);

        rl_find_psw_title = (RelativeLayout) findViewById(Rxmw.id.rl_find_psw_title);

        register_btn.setOnClickListener(myClick);
        register_user_bottom1.setOnClickListener(myClick);
        register_user_bottom2.setOnClickListener(myClick);

        //注册手机号
        rephone_number = (XmwEditText) findViewById(Rxmw.id.rephone_number);
        rephone_pw = (XmwEditText) findViewById(Rxmw.id.rephone_pw);
        rephone_code = (XmwEditText) findViewById(Rxmw.id.rephone_code);
        rephone_send = (Button) findViewById(Rxmw.id.rephone_send);
        rephone_btn = (Button) findViewById(Rxmw.id.rephone_btn);
        register_phone_bottom_1 = (TextView) findViewById(Rxmw.id.register_phone_bottom_1);
        register_phone_bottom_2 = (TextView) findViewById(Rxmw.id.register_phone_bottom_2);

        rephone_send.setOnClickListener(myClick);
        rephone_btn.setOnClickListener(myClick);
        register_phone_bottom_1.setOnClickListener(myClick);
        register_phone_bottom_2.setOnClickListener(myClick);


        tv_agreement = (TextView) findViewById(Rxmw.id.tv_agreement);
        tv_agreement2 = (TextView) findViewById(Rxmw.id.tv_agreement2);
        tv_agreement.setOnClickListener(myClick);
        tv_agreement2.setOnClickListener(myClick);

        // Must run before get_code.setnextedit below, because initphonefind is what assigns
        // get_code, xmw_phone and find_pwd.
        initphonefind();

        name_tv.setnextedit(pwd_tv);
        rename_tv.setnextedit(repwd_tv);

        get_code.setnextedit(find_pwd);

        phonefind = (LinearLayout) findViewById(Rxmw.id.xmw_phonefind);
        phonefind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setView(pfind_resource);
            }
        });

        xmw_help = (LinearLayout) findViewById(Rxmw.id.xmw_help);
        xmw_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (helptencent.equalsIgnoreCase("")) {
                    gethelpmsg1();
                } else {
                    handler.sendEmptyMessage(80);
                }
            }
        });

        inithelp();
        // Message 21 reports code 99 with an empty string to the SDK callback and then finishes,
        // which is how the caller learns the login was cancelled.
        findViewById(Rxmw.id.login_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(21);
            }
        });
        initWelcomeView();
    }

    /**
     * Both overlays start hidden; showWelcome makes one of them visible after a successful login.
     */
    private void initWelcomeView() {
        rl_welcome = (RelativeLayout) findViewById(Rxmw.id.rl_welcome);
        rl_update_user = (RelativeLayout) findViewById(Rxmw.id.rl_update_user);
        wel_iv_icon = (ImageView) findViewById(Rxmw.id.wel_iv_icon);
        up_iv_icon = (ImageView) findViewById(Rxmw.id.up_iv_icon);
        rl_welcome.setVisibility(View.GONE);
        rl_update_user.setVisibility(View.GONE);
    }

    /**
     * Both back controls of the help panel return to the account-login panel.
     */
    private void inithelp() {
        xmwhelp_back = (LinearLayout) findViewById(Rxmw.id.xmwhelp_back);

        xmwhelp_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backView(Login_resource2);
            }
        });

        findViewById(Rxmw.id.help_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backView(Login_resource2);
            }
        });
    }

    /**
     * Wires the phone password-reset panel. The SDK version label is also set here.
     */
    private void initphonefind() {
        xmw_phone = (XmwEditText) findViewById(Rxmw.id.xmw_phone);
        get_code = (XmwEditText) findViewById(Rxmw.id.get_code);
        find_pwd = (XmwEditText) findViewById(Rxmw.id.find_pwd);
        findViewById(Rxmw.id.find_back1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backView(findtype_resource);
            }
        });

        tv_sdk_version = (TextView) findViewById(Rxmw.id.tv_sdk_version);
        tv_sdk_version
                .setText(XmwTimeData.getInstance().StrSDKVersion);
        cGetcode = (Button) findViewById(Rxmw.id.cre_getcode);
        cGetcode.setOnClickListener(myClick);
        findViewById(Rxmw.id.find_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                backView(Login_resource2);
            }
        });
        find_pwd_btn = (RelativeLayout) findViewById(Rxmw.id.find_pwd_btn);
        find_pwd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone, newpass, captcha;
                phone = xmw_phone.getText().toString();
                newpass = find_pwd.getText().toString();
                captcha = get_code.getText().toString();
                // Local checks only: the phone needs at least 11 characters and the new password
                // at least 6. The captcha is not checked here and is left for the server. A null
                // username keeps the username parameter out of the request.
                if (phone
                        .length() < 11) {
                    showMessage("请输入正确的电话号码");
                    return;
                }
                if ("".equalsIgnoreCase(newpass)) {
                    showMessage("密码不能为空!");
                    return;
                }
                if (newpass.length() < 6) {
                    showMessage("密码不能少于6位!");
                    return;
                }
                resetpass(null, phone, captcha, newpass);
            }
        });
    }


    /**
     * While an animation runs, every touch is dropped. On ACTION_DOWN outside the focused input,
     * the keyboard hides and all seven clear icons disappear, after which normal dispatch
     * continues. Other actions go to the window first and fall back to onTouchEvent, which is what
     * lets the popup close on touches no view consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!cantouch) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                name_tv.setClearDrawableVisible(false);
                pwd_tv.setClearDrawableVisible(false);
                rename_tv.setClearDrawableVisible(false);
                repwd_tv.setClearDrawableVisible(false);
                xmw_phone.setClearDrawableVisible(false);

                get_code.setClearDrawableVisible(false);
                find_pwd.setClearDrawableVisible(false);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an XmwEditText and the touch lies strictly
     * outside its rectangle. Edges count as outside: for a field whose left edge is 100 and width
     * 200, raw x of 100 or 300 hides the keyboard, and 101 to 299 keeps it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof XmwEditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * GET with only client_id. On 200 it fills helptencent and copies the QQ and forum link into
     * XmwTimeData. Any other code, or unparsable JSON, leaves them unchanged and shows nothing, so
     * the help panel stays closed until a later tap finds a number.
     */
    private void gethelpmsg1() {

        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("client_id", XmwTimeData.getInstance().OAppId);
        con.Bget(help, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                switch (retCode) {
                    case 200:
                        try {
                            JSONObject in = new JSONObject(content);
                            helptencent = in.optString("qq", "");
                            XmwTimeData.getInstance().KFQQ = helptencent;
                            XmwTimeData.getInstance().bbslink = in.optString("bbs_link", "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

        });
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE. Without it, the method only requests the permission, and
     * onRequestPermissionsResult calls it again after a grant. With it, updatausers runs whether
     * or not storage is mounted, while the file write and the screenshot run only when it is
     * mounted.
     */
    public void saveXmwuserAndName() {

        boolean isSDCross = DeviceUtil.getInstance().selfPermissionGranted(con,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isSDCross) {
            String sdState = Environment.getExternalStorageState(); // 判断sd卡是否存在

            if ("mounted".equals(sdState)) {
                InputStream is = new ByteArrayInputStream(rename.getBytes()); // 将字符串转换为字节流

                // The file goes under the app's internal files directory, in a folder named
                // xmwanuser, and is named after the username.
                String sdPath = getFilesDir().getAbsolutePath() + "/"
                        + "xmwanuser";
                String path = sdPath + "/";

                File file = new File(sdPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File file2 = new File(path, rename);// 新建一个文件

                try {
                    // The stream opens in append mode, so repeated calls for the same username
                    // keep adding the name and password bytes one after another, with no
                    // separator.
                    FileOutputStream fos = new FileOutputStream(file2, true);// 传递一个boolean类型的true,代表开启追加模式
                    rename += "";
                    repass += "";
                    fos.write(rename.getBytes());
                    fos.write(repass.getBytes());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                }

                // Any failure while creating the registration image is ignored, so it cannot stop
                // the account from being recorded by updatausers below.
                try {
                    ScreenShotUtil ssu = new ScreenShotUtil(XmwLoginActivity.this);
                    ssu.createRegistView(rename, repass);
                } catch (Exception e) {

                }
            }

            updatausers(rename, repass);
        } else {
            ActivityCompat.requestPermissions((Activity) con, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * One request, two modes. Normal registration posts to /users with the username, password and
     * optional mobile. Fast (guest) registration posts to /users/guest with only device fields.
     * Both modes send client_id, the IMEI and, when it is non-empty, agent_id. Success in normal
     * mode shows a tip and returns to the login panel with the fields filled (message 4). In fast
     * mode the server-made credentials are saved and logged in right away (message 7).
     */
    private void callServiceHttpPost(final String username, final String phone,
                                     final String password, final boolean isfast) {
        showProcess("获取信息中");
        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        if (!isfast) {

            if (phone != null) {
                pw.put("mobile", phone);
            }
            pw.put("password", password);
            pw.put("username", username);
        } else {

            if (myimei != null) {
                pw.put("imei", myimei);
            }
        }
        pw.put("client_id", XmwTimeData.getInstance().OAppId);
        pw.put("IMEI", DeviceUtil.getInstance().IMEI(XmwLoginActivity.con));
        if (XmwTimeData.getInstance().agent_id != null
                && !(XmwTimeData.getInstance().agent_id
                .equalsIgnoreCase(""))) {
            pw.put("agent_id", XmwTimeData.getInstance().agent_id);
        }
        String url = null;
        if (!isfast) {
            url = registiUrl;
        } else {
            url = registiUrlFast;
        }
        Log.e("callServiceHttpPost", "client_id = " + XmwTimeData.getInstance().OAppId);
        con.Bpost(url, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                Log.e("tag", "retCode:" + retCode);
                switch (retCode) {
                    case 200:
                        try {
                            JSONObject in = new JSONObject(content);
                            XmwLog.i("callServiceHttpPost success");
                            if (!isfast) {

                                rename = username;
                                repass = password;
                                showMessage("注册成功");
                            } else {
                                // In fast mode the server chooses the username and password, so
                                // only the response can supply them; missing keys become empty
                                // strings.
                                rename = in.optString("username", "");
                                repass = in.optString("password", "");
                                saveXmwuserAndName();
                            }
                            if (!isfast) {
                                dismissProcess();
                                regtologin();
                            } else {
                                dismissProcess();
                                fastRegToLogin();
                            }

                        } catch (Exception e) {
                            dismissProcess();
                            showMessage("数据异常");
                            e.printStackTrace();
                        }
                        break;
                    case AsyncHttpConnection.TIMEOUT: // 请求超时
                        dismissProcess();
                        showMessage("请求超时");
                        break;
                    case AsyncHttpConnection.NO_CONNECTION: // 连接失败
                        dismissProcess();
                        showMessage("网络连接失败");
                        break;
                    // Any other status is treated as an error, and the server's error_description
                    // is shown; a body that is not JSON falls back to the network-failure tip.
                    default:
                        dismissProcess();
                        try {
                            JSONObject in = new JSONObject(content);
                            String error_str = in.optString("error_description", "");
                            showMessage(error_str);
                        } catch (JSONException e) {
                            showMessage("网络连接失败");
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
    }

    // 注册调用方法
    private void doRegister(final String username, final String phone,
                            final String password, final boolean isfast) {
        showProcess("注册中...");
        callServiceHttpPost(username, phone, password, isfast);
    }

    // 登陆跳转方法
    private void doLogin(final String username, final String password) {
        Log.e("zwk", "调用doLogin--------------");
        showloginAuto("登录中...");
        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("account", username);
        pw.put("password", password);
        pw.put("version", "300");
        pw.put("client_id", XmwTimeData.getInstance().OAppId);
        if (XmwTimeData.getInstance().agent_id != null
                && !(XmwTimeData.getInstance().agent_id
                .equalsIgnoreCase(""))) {
            pw.put("agent_id", XmwTimeData.getInstance().agent_id);
        }

        XmwLog.i("a:" + username + " id:" + XmwTimeData.getInstance().OAppId);
        con.post(loginUrl, pw, new StringResponseHandler() {

            @Override
            public void onResponse(String content, URL url, int retCode) {
                XmwLog.i("url:" + url);

                XmwLog.i("retCode:" + retCode);
                if (retCode == AsyncHttpConnection.TIMEOUT) {
                    showMessage("登录超时!");
                    dismissProcess();
                    handler.sendEmptyMessage(81);
                    return;
                } else if (retCode == AsyncHttpConnection.NO_CONNECTION) {
                    showMessage("网络连接失败");
                    dismissProcess();
                    handler.sendEmptyMessage(81);
                    return;

                }
                JSONObject in;
                try {

                    in = new JSONObject(content);
                    // Kept from the login reply; showWelcome compares it with the real-name
                    // switches that getConfig later loads from /config.
                    real_name_auth = in.optString("real_name_auth", "");
                    String authorization_code = in.optString(
                            "authorization_code", "");
                    XmwTimeData.getInstance().access_token_new = in.optString("token", "");
                    Log.e("token", "token received");

                    // On success the account is stored or refreshed in the saved list, the access
                    // token is built, and message 12 carries a JSON string holding only
                    // authorization_code to the SDK callback.
                    if (!"".equalsIgnoreCase(authorization_code)) {

                        JSONObject out = new JSONObject();
                        out.put("authorization_code", authorization_code);
                        XmwConfigData.getInstance().account = username;
                        rename = username;
                        repass = password;
                        updatausers(rename, repass);
                        XmwTimeData.getInstance().account = username;
                        xmw_settoken(rename, repass, XmwTimeData.getInstance().OAppId);

                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = out.toString();
                        handler.sendMessage(msg);
                    } else {
                        String error_str = in.optString("error_description", "");
                        showMessage("登录失败\n" + error_str);
                        dismissProcess();
                        handler.sendEmptyMessage(81);
                    }
                } catch (JSONException e) {
                    Log.e("JSONException : ", e.toString());

                    dismissProcess();
                    showMessage("网络连接失败");
                    handler.sendEmptyMessage(81);
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("Exception : ", e.toString());

                    showMessage("网络连接失败");
                    dismissProcess();
                    handler.sendEmptyMessage(81);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A request code of either permission code means the user came back from the settings page
     * opened by goSetting, so the matching save is tried again; it re-checks the permission.
     * Result codes 99, 11 and 12 come from child activities and all end with message 15; code 11
     * expects data with extras and updates the stored credentials only when both new values are
     * non-empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            saveXmwuserAndName();
        } else if (requestCode == StoreAccounts_REQUEST_CODE) {
            storeAccounts(rename);

        }
        switch (resultCode) {
            case 99:
                if (XmwTimeData.getInstance().IS_GUEST == false) {
                    IS_GUEST = false;
                }
                handler.sendEmptyMessage(15);
                break;
            case 11:
                Bundle bundle = data.getExtras();
                String newUser = bundle.getString("newUser");
                String newPsw = bundle.getString("newPsw");
                if (!TextUtils.isEmpty(newUser) && !TextUtils.isEmpty(newPsw)) {
                    updatausers(newUser, newPsw);
                }
                handler.sendEmptyMessage(15);
                break;
            case 12:
                handler.sendEmptyMessage(15);
                break;

        }

    }

    /**
     * Shown after login for a regular account with no valid bound mobile. The positive handler
     * opens CommentActivity for binding, with type "0" and request code 100, so its result code
     * reaches onActivityResult. The negative handler dismisses and closes through message 15.
     */
    private void showBindPhoneDialog() {
        final WKDialog dialog = new WKDialog(con, "是否绑定", "检测到您未绑定手机号，是否前往绑定？");
        dialog.setButtonText("下次再说", "去绑定");
        dialog.setCancelable(false);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XmwLoginActivity.this, CommentActivity.class);
                intent.putExtra("title", "绑定手机号");
                intent.putExtra("type", "0");
                startActivityForResult(intent, 100);
            }
        });
        dialog.setNegitiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                handler.sendEmptyMessage(15);
            }
        });
        dialog.show();
    }

    /**
     * When the config switch real_name_auth is "1", the nested test reduces to the login reply's
     * real_name_auth being "0". force_real_name_auth then decides whether the dialog only offers
     * exiting the game. The overlay panel is then shown, and it closes differently for regular
     * accounts and guests.
     */
    private void showWelcome(String name) {
        dismissProcess();

        if (XmwConfigData.getInstance().real_name_auth.equals("1")) {
            //实名认证开关为1，且当前用户未实名
            if ((XmwConfigData.getInstance().real_name_auth.equals("1") && real_name_auth.equals("0")) || (XmwConfigData.getInstance().force_real_name_auth.equals("1") && real_name_auth.equals("0"))) {
                //弹真实姓名绑定框
                if (XmwConfigData.getInstance().force_real_name_auth.equals("1")) {
                    showDialog(true);
                } else {
                    showDialog(false);
                }
            }
        }

        setViewForLogin(Auto_login);
        if (!IS_GUEST) {
            //正式用户
            XmwLog.e("正式用户");
            LinearLayout switch_user = (LinearLayout) findViewById(Rxmw.id.show_welcome_cnum);
            rl_welcome.setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(Rxmw.id.auto_user);
            tv.setText(name);
            switch_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set before the dialog appears, so a delayed message 15 already queued by
                    // this method closes the overlay without finishing the activity.
                    isOnChange = true;

                    final WKDialog dialog = new WKDialog(con, "切换账号", "是否确定切换当前登录账号？");
                    dialog.setButtonText("确定", "取消");
                    dialog.setCancelable(false);
                    // The positive handler simply finishes the activity. The negative handler logs
                    // out through XmwMatrix. On code 0 it marks a pending switch in the "xmw"
                    // preferences, closes the SDK and tells changeUserCallback with code 1.
                    dialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            killMe();
                        }
                    });
                    dialog.setNegitiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            XmwMatrix.getInstance().logoutXMW(XmwMatrix.getInstance().mcontext, new XmwIDispatcherCallback() {


                                @Override
                                public void onFinished(int code, String ret) {
                                    if (code == 0) {
                                        onBackPressed();
                                        // Message 20 reads this flag on the next launch to show
                                        // the account-login panel with the remembered credentials
                                        // instead of logging in automatically, and resets it to
                                        // "0".
                                        XmwLoginActivity.con.getSharedPreferences("xmw", Context.MODE_PRIVATE).edit().putString("isqiehuan", "1").commit();
                                        XmwLog.e("xmt中切换账号");
                                        XmwMatrix.getInstance().closeXmw(XmwMatrix.getInstance().mcontext);
                                        XmwMatrix.getInstance().changeUserCallback.onFinished(1, "切换账号");
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });

            // A verified mobile closes the welcome overlay after 2000 ms; otherwise the bind
            // dialog takes over, and its buttons decide when message 15 runs.
            if (is_valid_mobile) {
                rl_update_user.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(15, 2000);
            } else {
                XmwLog.e("未绑定手机号");
                showBindPhoneDialog();
            }
        } else {
            // A guest sees the upgrade overlay only the first time in this activity's life; later
            // guest logins close after 800 ms. The first time, the overlay closes after 2000 ms
            // unless it was tapped, which opens UpdataUserActivity with request code 100.
            if (hasShowUpdateTip) {
                handler.sendEmptyMessageDelayed(15, 800);
            } else {
                hasShowUpdateTip = true;
                rl_welcome.setVisibility(View.GONE);
                rl_update_user.setVisibility(View.VISIBLE);
                //更新用户
                XmwLog.e("试玩账号");
                rl_update_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickUpdate = true;
                        handler.sendEmptyMessage(15);
                        Intent intent = new Intent(XmwLoginActivity.this, UpdataUserActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!clickUpdate)
                            handler.sendEmptyMessage(15);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Routes the text through message 1 instead of building the dialog directly, so network
     * callbacks can call it; the Handler was created in onCreate without a Looper argument, so it
     * runs on the main thread.
     */
    private void showMessage(String msg) {
        Message hint = new Message();
        hint.what = 1;
        hint.obj = msg;
        handler.sendMessage(hint);
    }

    /**
     * In the isRonghe mode this only hides progress and builds no token. Otherwise the token is
     * account, then the hex MD5 of the hex MD5s of account and password joined, then appid and
     * agent_id, all separated by underscores; for account "abc", appid "10" and agent "7" it reads
     * "abc_<hash>_10_7". A null agent_id is appended as the text "null".
     */
    public void xmw_settoken(String account, String paww, String appid) {
        if (XmwMatrix.getInstance().isRonghe) {
            XmwMatrix.getInstance().disprogress();
        } else {
            try {
                XmwTimeData.getInstance().access_token = account
                        + "_"
                        + Tools.EncodeMD5Hex(Tools
                        .EncodeMD5Hex(account)
                        + Tools.EncodeMD5Hex(paww)) + "_" + appid + "_" + XmwTimeData.getInstance().agent_id;
                Log.e("access_token : ", "generated");

            } catch (Exception e) {
                Log.e("xmw_settoken : ", e.toString());

                e.printStackTrace();
            }

            XmwTimeData.getInstance().isLoginShow = false;

        }

    }

    /**
     * Message 91 makes the handler call showProcess2, which shows the XmwMatrix progress
     * indicator; the text is only printed.
     */
    public void showProcess(String msg) {
        Message hint = new Message();
        hint.obj = msg;
        hint.what = 91;
        handler.sendMessage(hint);
    }

    public void showProcess2(String msg) {
        System.out.println("sdk tip2:" + msg);
        XmwMatrix.getInstance().progress();
    }

    public void dismissProcess() {
        Message hint = new Message();
        hint.what = 92;
        handler.sendMessage(hint);
    }

    public void dismissProcess2() {
        XmwMatrix.getInstance().disprogress();
    }

    /**
     * Skips the progress message whenever m_Dialog is set.
     */
    private void showloginAuto(final String msg) {
        if (null != m_Dialog) {
            return;
        }
        showProcess(msg);
    }

    private void killMe() {
        dismissProcess();
        finish();
    }

    /**
     * Message 4 returns to the account-login panel with rename and repass in the fields, without
     * logging in.
     */
    private void regtologin() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Message 7 fills the fields and logs in at once with the credentials the server generated.
     */
    private void fastRegToLogin() {
        handler.sendEmptyMessage(7);
    }

    @SuppressLint("ResourceAsColor")
    private Handler createHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages are the only path from network callbacks to the views: 1 shows a tip, 4
                // and 7 follow registration, 12 to 15 make up the login-success chain, 20 starts
                // the first login, 21 cancels, 30 refreshes the dropdown arrow, 80 opens help, 81
                // returns to login, 90 rebuilds the screen, 91 and 92 show and hide progress, 100
                // starts a captcha countdown, and 101 uploads device data.
                switch (msg.what) {
                    case 1:
                        inittip((String) msg.obj);
                        break;
                    case 4:
                        // 游客转账号成功执行内容
                        backView(Login_resource2);
                        setnamepass(rename, repass);
                        break;
                    case 7:
                        setnamepass(rename, repass);
                        doLogin(rename, repass);
                        break;
                    // Both login panels are hidden before the caller's callback gets code 0 with
                    // the authorization code JSON. Config fetching (13) and the device upload
                    // (101) are then queued on the same handler, so they run after this message
                    // returns.
                    case 12:
                        //登陆成功
                        Log.e("zwk", "登录成功！！！！！");
                        findViewById(Login_resource).setVisibility(
                                View.GONE);
                        findViewById(Login_resource2).setVisibility(
                                View.GONE);

                        XmwTimeData.getInstance().isLoginShow = false;
                        XmwMatrix.getInstance().curcallback.onFinished(0, (String) msg.obj);
                        handler.sendEmptyMessage(13);
                        sendEmptyMessage(101);
                        break;
                    // Starts the chain getConfig, then gethome, then message 14; gethome runs
                    // whatever status the config request returns.
                    case 13:
                        getConfig();
                        break;
                    case 14:
                        //获取服务端信息是否为游客等信息  正常情况为服务器返回信息  超时非正常则直接显示欢迎界面
                        showWelcome(rename);
                        break;
                    // Ends every post-login path: hides both overlays, shows the floating button
                    // and, unless a switch-account dialog set isOnChange, finishes the activity.
                    case 15:
                        //关闭欢迎界面  展示浮标
                        rl_welcome.setVisibility(View.GONE);
                        rl_update_user.setVisibility(View.GONE);
                        Log.e("XmwConfigData.buoy.", XmwConfigData.getInstance().buoy);
                        XmwMatrix.getInstance().showXMWFloating();
                        if (!isOnChange)
                            killMe();
                        break;
                    // Runs once after the saved accounts load. The help number is fetched early;
                    // after a switch the user gets the login panel with the previous credentials,
                    // otherwise startLogin decides between auto-login and showing a panel.
                    case 20:

                        gethelpmsg1();
                        SharedPreferences xu_xmw = getSharedPreferences("xmw", MODE_PRIVATE);
                        String isqiehuan = xu_xmw.getString("isqiehuan", "0");
                        if (isqiehuan.equalsIgnoreCase("1")) {
                            setnamepass(rename, repass);
                            setView(Login_resource2);
                            xu_xmw.edit().putString("isqiehuan", "0").commit();
                        } else {
                            startLogin();
                        }
                        break;
                    case 21:
                        XmwTimeData.getInstance().isLoginShow = false;
                        XmwMatrix.getInstance().curcallback.onFinished(99, "");
                        killMe();
                        break;
                    // The dropdown arrow is visible only when at least one saved account exists.
                    case 30:
                        LinearLayout mdl = (LinearLayout) findViewById(Rxmw.id.more_dl);
                        if (mdl != null && mMainNames.size() > 0) {
                            mdl.setVisibility(View.VISIBLE);
                        } else {
                            mdl.setVisibility(View.INVISIBLE);
                        }
                        if (is_toLogin) {
                            is_toLogin = false;
                            handler.sendEmptyMessage(20);
                        }
                        break;
                    case 80:
                        TextView mhelptencentnum = (TextView) findViewById(Rxmw.id.xmw_helptencentnum);
                        mhelptencentnum.setText("客服QQ:" + helptencent);
                        mhelptencentnum.getPaint().setFlags(
                                Paint.UNDERLINE_TEXT_FLAG);
                        mhelptencentnum.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                                AppUtilConstants.QQ(con, helptencent);
                            }
                        });
                        setView(help_resource);
                        break;
                    case 81:
                        XmwLog.i("login fail  切换到登陆界面");
                        setView(Login_resource2);
                        break;
                    case 90:
                        initXmwLoginActivity();
                        break;
                    case 91:
                        showProcess2((String) msg.obj);
                        break;
                    case 92:
                        dismissProcess2();
                        break;
                    // 60000 ms total with 1000 ms ticks; onTick shows the whole seconds left
                    // (45300 ms shows as 45) and keeps the button disabled until onFinish restores
                    // it.
                    case 100:
                        Button button = (Button) msg.obj;
                        RephoneTimeCount myCountTime = new RephoneTimeCount(60000, 1000, button);
                        myCountTime.start();
                        break;
                    case 101:
                        getDevices();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Any failure while collecting device data is caught here, so the device upload can never
     * break the login chain that queued it.
     */
    public void getDevices() {
        try {
            String mac = getMac();
            String imei = DeviceUtil.getInstance().IMEI(this);
            String name = android.os.Build.MODEL;
            String platform = "android " + android.os.Build.VERSION.RELEASE + "";
            String account = XmwTimeData.getInstance().account;
            postDevices(account, imei, mac, name, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Wi-Fi MAC by running cat on the wlan0 address file and takes the first line,
     * trimmed. A failed command, no output or a blank line all yield the fixed value "cantget".
     */
    private String getMac() {
        String macSerial = null;
        long start = System.currentTimeMillis();
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        if (macSerial == null) {
            macSerial = "cantget";
        } else {
            if (macSerial.equalsIgnoreCase("")) {
                macSerial = "cantget";
            }
        }
        return macSerial;
    }

    /**
     * Fire-and-forget: the response handler is empty, so the server's answer has no effect on the
     * login flow.
     */
    private void postDevices(String account, String imei, String mac, String name, String platform) {
        AsyncHttpConnection aClient = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("client_id", XmwTimeData.getInstance().OAppId);
        pw.put("account", account);
        pw.put("imei", imei);
        pw.put("mac", mac);
        pw.put("name", name);
        pw.put("platform", platform);
        aClient.Bpost(deviceUrl, pw, new StringResponseHandler() {

            @Override
            public void onResponse(String content, URL url, int retCode) {
            }
        });
    }

    /**
     * On 200 it loads the real-name, pay-password and payment switches into the config singletons,
     * using the defaults shown when a key is missing. payment "weixin_new" sets isOld true, any
     * other non-empty value sets it false, and an empty value leaves it alone.
     */
    protected void getConfig() {
        AsyncHttpConnection aClient = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("agent_id", XmwTimeData.getInstance().agent_id);
        params.put("account", XmwTimeData.getInstance().account);
        aClient.Bpost(XmwTimeData.getInstance().ahost + "/config", params,
                new StringResponseHandler() {

                    @Override
                    protected void onResponse(String content, URL url, int retCode) {
                        Log.e("config:", content);
                        switch (retCode) {
                            case 200:
                                try {
                                    JSONObject json = new JSONObject(content);
                                    XmwConfigData.getInstance().real_name_auth = json.optString("real_name_auth", "");
                                    XmwConfigData.getInstance().force_real_name_auth = json.optString("force_real_name_auth", "");
                                    XmwTimeData.getInstance().has_set_pay_password = json.optString("has_set_pay_password", "");
                                    XmwTimeData.getInstance().required_pay_password = json.optString("required_pay_password", "0");
                                    XmwTimeData.getInstance().small_amount = json.optString("small_amount", "100");
                                    // When the "weixin" key is missing, new JSONObject("") throws;
                                    // the catch then skips the remaining assignments, so buoy,
                                    // changeUser and deny_xmbpay keep their previous values.
                                    JSONObject j = new JSONObject(json.optString("weixin", ""));
                                    if (!TextUtils.isEmpty(j
                                            .optString("payment"))) {
                                        if (j.optString("payment").equals(
                                                "weixin_new")) {
                                            XmwConfigData.getInstance().isOld = true;
                                        } else {
                                            XmwConfigData.getInstance().isOld = false;
                                        }
                                    }
                                    JSONObject jsonConfig = new JSONObject(content);
                                    XmwConfigData.getInstance().buoy = jsonConfig.optString("buoy", "0");
                                    XmwConfigData.getInstance().changeUser = jsonConfig.optString("changeuser", "1");
                                    XmwConfigData.getInstance().deny_xmbpay = jsonConfig.optString("deny_xmbpay", "0");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                        }

                        // Called whatever the status code, so config failures still lead to
                        // gethome and the welcome overlay.
                        gethome();
                    }
                });
    }

    /**
     * Opens this app's system settings page with type as the request code, so onActivityResult can
     * match the return and retry the save. The neutral button ends the whole process with
     * System.exit.
     */
    public void goSetting(String title, String message, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                try {
                    startActivityForResult(intent, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.show();
    }


    /**
     * Only the first requested permission is checked. A grant saves at once and resets the
     * counter. Each denial increments it: the first denial (count 1) asks again, and the second
     * (count 2) opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //保存账号列表的存储权限，在被拒绝第二次后引导至设置
            case StoreAccounts_REQUEST_CODE:
                if (permissions.length > 0) {
                    switch (permissions[0]) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                savefile();
                                writeExternalCount = 0;
                            } else {
                                writeExternalCount++;
                                if (writeExternalCount < 2) {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, StoreAccounts_REQUEST_CODE);
                                } else {
                                    goSetting("存储权限申请", "该权限会影响到游戏运行，请在设置中给予存储权限", StoreAccounts_REQUEST_CODE);
                                }
                            }
                            break;
                    }
                }
                break;
            //保存账号信息的存储权限，在被拒绝第二次后引导至设置
            case PERMISSIONS_REQUEST_CODE:
                if (permissions.length > 0) {
                    switch (permissions[0]) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                saveXmwuserAndName();
                                writeOtherCount = 0;
                            } else {
                                writeOtherCount++;
                                if (writeOtherCount < 2) {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                                } else {
                                    goSetting("存储权限申请", "该权限会影响到游戏运行，请在设置中给予存储权限", PERMISSIONS_REQUEST_CODE);
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Saves the account list once more before teardown, and closes the popup and the progress
     * indicator so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (rename != "") {
            storeAccounts(rename);
        }

        if (selectPopupWindow != null) {
            selectPopupWindow.dismiss();
            jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
        }

        dismissProcess();
        super.onDestroy();
    }

    /**
     * Back first closes the account popup. Otherwise the guest panel cancels login (message 21),
     * the account-login panel slides back to the guest panel, and any other panel slides back to
     * account login.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    selectPopupWindow.dismiss();
                    jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
                } else {
                    if (getViewVisible(Login_resource)) {
                        handler.sendEmptyMessage(21);

                    } else if (getViewVisible(Login_resource2)) {
                        backView(Login_resource);
                    } else {
                        backView(Login_resource2);
                    }

                }
                return false;
        }
        return false;
    }

    /**
     * Reached through dispatchTouchEvent for touches no view consumed, so tapping empty space
     * closes the account dropdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
            jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);

        }
        return super.onTouchEvent(event);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        dismissProcess();
        super.onConfigurationChanged(newConfig);
    }

    // 用户账户名和密码初始化
    private void initaccount() {
        mMainNames = new ListOrderedMap();
        mUserNames = new ListOrderedMap();
        mPasswords = new ListOrderedMap();
        mUserPhone = new ListOrderedMap();
        mUsersetguest = new ListOrderedMap();
        mUsertimeless = new ListOrderedMap();
        openfile();
        XmwLog.i("mainnames:" + mMainNames.size());
    }

    // 自动开始登陆
    public void startLogin() {
        Log.e("zwk", "自动登录--------");
        if (mMainNames.size() > 0) {
            if (rename.equalsIgnoreCase("")) {

                setnamepass(mMainNames.getValue(mUserNames.size() - 1),
                        mPasswords.getValue(mUserNames.size() - 1));
            } else {
                setnamepass(rename, repass);
                doLogin(rename, repass);
            }

        } else {//跳转到登陆界面
            view_resource = Login_resource;
            setView(Login_resource);
        }
    }

    /**
     * Clearing the username through its delete icon also empties the password, so a stale password
     * is never sent with a new name.
     */
    public XmwEditText.OndelTouched myOndelTouched = new XmwEditText.OndelTouched() {

        @Override
        public void onItemOntouch() {
            pwd_tv.setText("");
        }

    };

    // 点击事件处理
    public View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doClick(v);
        }
    };
    /**
     * Returning false lets the field still receive the touch for focus and the cursor; only the
     * popup is closed.
     */
    public View.OnTouchListener myOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (null != selectPopupWindow) {
                // 隐藏窗口，如果设置了点击窗口外消失即不需要此方式隐藏
                selectPopupWindow.dismiss();
                jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);

            }
            return false;
        }
    };

    //创建账号下拉弹框
    private void initpop() {
        LinearLayout linear = (LinearLayout) findViewById(Rxmw.id.dl_dl_lin);
        LayoutInflater mLayoutInflater = getLayoutInflater();

        layout_option = mLayoutInflater.inflate(Rxmw.layout.account_option,
                null);
        ListView account_options_list = (ListView) layout_option
                .findViewById(Rxmw.id.account_options_list);

        selectPopupWindow = new PopupWindow(layout_option,
                linear.getWidth()+2, LayoutParams.WRAP_CONTENT, true);

        if (null != mMainNames) {
            optionsAdapter = new XmwAccountAdapter(this,
                    mMainNames.getAllValueList());
            optionsAdapter.setOnClicked(onItemClicked);
            account_options_list.setAdapter(optionsAdapter);
        }

    }

    /**
     * Removal and re-adding both save the file, so the selected account's entry is written back
     * from its current values.
     */
    private void updateNumberList(String _name, String _pass, int pos) {
        removeAccount(pos);
        storeAccounts(null);
        updatausers(_name, _pass);
        optionsAdapter.setList(mMainNames.getAllValueList());
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the dropdown and swaps the arrow icon to match; it does nothing while the popup has
     * not been built.
     */
    private void uploadOptionPop() {

        if (null != selectPopupWindow) {
            if (selectPopupWindow.isShowing()) {
                selectPopupWindow.dismiss();
                jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
                selectPopupWindow.setFocusable(false);

            } else {

                LinearLayout dl_lin = (LinearLayout) findViewById(Rxmw.id.dl_dl_lin);

                // 显示窗口
                selectPopupWindow.showAsDropDown(dl_lin, -1, 0);
                jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_pullup);
                selectPopupWindow.setFocusable(false);
                selectPopupWindow.setOutsideTouchable(true);
                selectPopupWindow.update();
            }
        }

    }

    /**
     * 将所有的账号记录下来
     *
     * @param rename
     */
    public void storeAccounts(String rename) {
        boolean isSDCross = DeviceUtil.getInstance().selfPermissionGranted(
                con, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isSDCross) {
            savefile();
        } else {
            ActivityCompat.requestPermissions((Activity) con, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, StoreAccounts_REQUEST_CODE);
        }

    }

    /**
     * A new username gets all six entries, with the phone, guest and permanent-password flags at
     * "0". A known username only refreshes its name, display label and password, keeping its phone
     * and flags, though its display label becomes the username again. Message 30 updates the
     * arrow, then the list is saved.
     */
    public void updatausers(String username, String password) {
        rename = username;
        repass = password;
        if (mUserNames.getValue(username) == null) {
            mUserNames.put(username, username);
            mMainNames.put(username, username);
            mPasswords.put(username, password);
            mUserPhone.put(username, "0");
            mUsersetguest.put(username, "0");
            mUsertimeless.put(username, "0");
        } else {
            mUserNames.put(username, username);
            mMainNames.put(username, username);
            mPasswords.put(username, password);
        }
        handler.sendEmptyMessage(30);
        storeAccounts(username);
    }

    /**
     * Any saved account whose username equals phone, and any whose bound phone equals it (both
     * compared ignoring case), is removed first. Each loop stops at its first match, so one entry
     * of each kind at most. The account is then written with the phone bound and isguest "1", and
     * it is labelled by the phone unless phone is "0".
     */
    public void updatausers(String username, String password, String phone) {
        rename = username;
        repass = password;
        int i = 0, p = 0;
        // p counts positions in mUserNames while iterating it, and i counts positions in
        // mUserPhone; both are used as indexes into mUserNames, which relies on the maps sharing
        // one order.
        for (String value : mUserNames.getAllValueList()) {

            if (!value.equalsIgnoreCase(phone)) {
                ;
            } else {
                mMainNames.remove(mUserNames.getValue(p));
                mUserPhone.remove(mUserNames.getValue(p));
                mPasswords.remove(mUserNames.getValue(p));
                mUsersetguest.remove(mUserNames.getValue(p));
                mUsertimeless.remove(mUserNames.getValue(p));
                mUserNames.remove(mUserNames.getValue(p));
                break;
            }
            p++;
        }

        for (String value : mUserPhone.getAllValueList()) {

            if (!value.equalsIgnoreCase(phone)) {
                ;
            } else {
                mMainNames.remove(mUserNames.getValue(i));
                mUserPhone.remove(mUserNames.getValue(i));
                mPasswords.remove(mUserNames.getValue(i));
                mUsersetguest.remove(mUserNames.getValue(i));
                mUsertimeless.remove(mUserNames.getValue(i));
                mUserNames.remove(mUserNames.getValue(i));
                break;
            }
            i++;
        }
        mUserNames.put(username, username);
        mPasswords.put(username, password);
        mUserPhone.put(username, phone);
        mUsersetguest.put(username, "1");
        mUsertimeless.put(username, "0");
        if (!phone.equals("0")) {
            mMainNames.put(username, phone);
        } else {
            mMainNames.put(username, username);
        }
        handler.sendEmptyMessage(30);
        storeAccounts(username);
    }

    /**
     * 将下拉框的选项删除
     *
     * @param position
     */
    public void removeAccount(int position) {
        mMainNames.remove(mUserNames.getValue(position));
        mUserPhone.remove(mUserNames.getValue(position));
        mPasswords.remove(mUserNames.getValue(position));
        mUsersetguest.remove(mUserNames.getValue(position));
        mUsertimeless.remove(mUserNames.getValue(position));
        mUserNames.remove(mUserNames.getValue(position));
        if (mMainNames.size() == 0) {
            selectPopupWindow.dismiss();
            jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
            selectPopupWindow.setFocusable(false);
        }
        handler.sendEmptyMessage(30);
    }

    private SharedPreferences yxq_xmw_info;
    private String real_name_auth;

    /**
     * Writes the JSON from getStringParams to the file named xmwname through FileService, the same
     * name openfile reads.
     */
    private void savefile() {
        String filename = "xmwname";
        FileService ss = new FileService(getApplicationContext());
        ss.saveToSDCard(filename, getStringParams());
    }

    /**
     * The saved object holds the current name and pass at top level, and "lists" as a JSON array
     * encoded as a string, which openfile turns back into an array. Each element takes name, pass,
     * phone, isguest and timeless for the same index across the maps.
     */
    public String getStringParams() {
        JSONObject jso = new JSONObject();
        JSONObject jo = null;
        JSONArray ja = new JSONArray();
        int i = 0;
        try {
            for (String value : mUserNames.getAllValueList()) {
                jo = new JSONObject();
                jo.put("name", value);
                jo.put("pass", mPasswords.getValue(i));
                jo.put("phone", mUserPhone.getValue(i));
                jo.put("isguest", mUsersetguest.getValue(i));
                jo.put("timeless", mUsertimeless.getValue(i));
                ja.put(jo);
                i++;
            }
            jso.put("name", rename);
            jso.put("pass", repass);
            jso.putOpt("lists", ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jso.toString();
    }

    /**
     * One-time import of an account kept in the "yxq_xmw_info" preferences: the password is
     * Base64-decoded, passed through SimpleCrypto.ees3DecodeECB and read as UTF-8, then added with
     * all flags "0". isnewsdk is set only after success, so a failed import is tried again on the
     * next start.
     */
    private void getoldname() {
        if (yxq_xmw_info.getBoolean("isnewsdk", false))
            return;
        String oldname = yxq_xmw_info.getString("username", "");
        if (!"".equalsIgnoreCase(oldname)) {
            byte[] decrypted;
            try {
                decrypted = SimpleCrypto.ees3DecodeECB(Base64.decode(yxq_xmw_info.getString("password", "").getBytes("UTF-8"), Base64.DEFAULT));
                String oldpass = new String(decrypted, "UTF-8");
                mMainNames.put(oldname, oldname);
                mUserNames.put(oldname, oldname);
                mPasswords.put(oldname, oldpass);
                mUserPhone.put(oldname, "0");
                mUsersetguest.put(oldname, "0");
                mUsertimeless.put(oldname, "0");
                setnamepass(oldname, oldpass);
                yxq_xmw_info.edit().putBoolean("isnewsdk", true).commit();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 将所有的账号读取出来
     */
    private void openfile() {
        String filename = "xmwname";
        if (mUserNames != null && mPasswords != null) {
            mMainNames.clear();
            mUserNames.clear();
            mPasswords.clear();
            mUserPhone.clear();
            mUsersetguest.clear();
            mUsertimeless.clear();
        }

        FileService ss = new FileService(getApplicationContext());
        String content = ss.readFromSDCard(filename);
        getoldname();
        if (content != null) {
            JSONObject jo;
            try {
                jo = new JSONObject(content);
                rename = jo.optString("name", "");
                repass = jo.optString("pass", "");
                JSONArray ja = new JSONArray(jo.optString("lists"));
                for (int i = 0; i < ja.length(); i++) {
                    String name = ja.getJSONObject(i).optString("name", "");
                    String pass = ja.getJSONObject(i).optString("pass", "");
                    String phone = ja.getJSONObject(i).optString("phone", "0");
                    String isguest = ja.getJSONObject(i).optString("isguest",
                            "0");
                    String timeless = ja.getJSONObject(i).optString("timeless",
                            "0");
                    mUserNames.put(name, name);
                    mPasswords.put(name, pass);
                    mUserPhone.put(name, phone);
                    mUsersetguest.put(name, isguest);
                    mUsertimeless.put(name, timeless);
                    if (!phone.equals("0")) {
                        mMainNames.put(name, phone);
                    } else {
                        mMainNames.put(name, name);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        is_toLogin = true;
        handler.sendEmptyMessage(30);
    }

    /**
     * A timeout or lost connection goes straight to message 14, keeping the previous guest and
     * mobile flags. Any other reply is parsed into the profile fields of XmwTimeData; IS_GUEST and
     * is_valid_mobile become true only for the string "1". Parse errors are caught and still reach
     * message 14.
     */
    private void gethome() {
        showProcess("获取信息..");

        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("account", XmwTimeData.getInstance().account);
        pw.put("client_id", XmwTimeData.getInstance().OAppId);
        con.Bget(home, pw, new StringResponseHandler() {

            @Override
            public void onResponse(String content, URL url, int retCode) {

                dismissProcess();
                XmwLog.i("gethome_content:" + content);
                try {
                    switch (retCode) {
                        case AsyncHttpConnection.TIMEOUT: // 请求超时
                        case AsyncHttpConnection.NO_CONNECTION: // 连接失败
                            handler.sendEmptyMessage(14);
                            return;
                        default:
                            break;
                    }

                    JSONObject json = new JSONObject(content);
                    String isguest = json.optString("is_guest", "");
                    String is_valid_mobile_str = json.optString(
                            "is_valid_mobile", "");
                    XmwTimeData.getInstance().avatar = json.optString("avatar",
                            "");
                    XmwTimeData.getInstance().nickname = json.optString(
                            "nickname", "");
                    XmwTimeData.getInstance().coin = json
                            .optString("coin", "");
                    XmwTimeData.getInstance().mobile = json
                            .optString("mobile", "");
                    XmwTimeData.getInstance().is_valid_mobile=json.optString("is_valid_mobile", "");
                    if (isguest.equalsIgnoreCase("1")) {
                        IS_GUEST = true;
                        XmwTimeData.getInstance().IS_GUEST = true;
                    } else {
                        IS_GUEST = false;
                        XmwTimeData.getInstance().IS_GUEST = false;
                    }

                    if (is_valid_mobile_str.equalsIgnoreCase("1")) {
                        is_valid_mobile = true;
                    } else {
                        is_valid_mobile = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(14);
            }

        });
    }

    /**
     * @param str str = "xmwSFind"，找回密码；  str = "xmwSregister"，注册账号；  str = "xmwSBind"，绑定账号
     */
    private void getPhoneCode(String client_id, boolean ac, final Button get_code, final XmwEditText txt, String str) {
        String phone = txt.getText().toString();
        if (phone
                .length() < 11) {
            showMessage("请输入正确的手机号码");
            return;
        }
        showProcess("获取验证码..");

        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("mobile", phone);
        pw.put("client_id", client_id);
        pw.put("is_verified", ac);
        pw.put("type", str);

        con.Bpost(phonecodeurl, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                dismissProcess();
                try {
                    if (retCode == AsyncHttpConnection.TIMEOUT) {
                        showMessage("请求超时");
                        return;
                    } else if (retCode == AsyncHttpConnection.NO_CONNECTION) {
                        showMessage("网络连接失败");
                        return;

                    } else if (retCode == 200) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = get_code;
                        handler.sendMessage(msg);
                        showMessage("验证码请求发送成功");
                        JSONObject json = new JSONObject(content);
                        Log.i(TAG, "phonecode----->" + json.has("captcha"));
                    } else {
                        JSONObject in = new JSONObject(content);
                        String error_str = in.optString("error_description", "");
                        showMessage(error_str);
                    }

                } catch (Exception e) {
                    showMessage("网络连接失败");
                    Log.e("catch e", e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * On success the server's username and password become the current account and are saved, and
     * message 4 returns to the account-login panel with them filled in, so the user still taps
     * login.
     */
    private void phoneRegister(String mobile, String password, String client_id, String captcha) {
        showProcess("获取信息中");
        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("mobile", mobile);
        pw.put("password", password);
        pw.put("client_id", client_id);
        pw.put("captcha", captcha);
        if (XmwTimeData.getInstance().agent_id != null
                && !(XmwTimeData.getInstance().agent_id
                .equalsIgnoreCase(""))) {
            pw.put("agent_id", XmwTimeData.getInstance().agent_id);
        }
        con.Bpost(phoneregister, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                Log.e("phoneRegister_content", "retCode:" + retCode);
                dismissProcess();
                try {
                    if (retCode == AsyncHttpConnection.TIMEOUT) {
                        showMessage("请求超时");
                        return;
                    } else if (retCode == AsyncHttpConnection.NO_CONNECTION) {
                        showMessage("网络连接失败");
                        return;
                    } else if (retCode == 200) {

                        JSONObject json = new JSONObject(content);
                        Log.i(TAG, "phone login----->success");
                        rename = json.optString("username");
                        repass = json.optString("password");
                        updatausers(rename, repass);
                        regtologin();

                    } else {
                        JSONObject in = new JSONObject(content);
                        String error_str = in.optString("error_description", "");
                        showMessage(error_str);
                    }

                } catch (Exception e) {
                    showMessage("网络连接失败");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * On success the number is bound to the current rename through the three-argument updatausers,
     * which also drops older entries that used the same number.
     */
    public void bindphone(Context cx, String account, final String phone, final String captcha) {
        showProcess("绑定中..");

        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("account", account);
        pw.put("mobile", phone);
        pw.put("captcha", captcha);

        con.Bpost(XmwTimeData.getInstance().bindPhone_url, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                dismissProcess();
                try {
                    if (retCode == AsyncHttpConnection.TIMEOUT) {
                        showMessage("请求超时");
                        return;
                    } else if (retCode == AsyncHttpConnection.NO_CONNECTION) {
                        showMessage("网络连接失败");
                        return;
                    } else if (retCode == 200) {
                        showMessage("绑定成功");
                        updatausers(rename, repass, phone);
                    } else {
                        JSONObject in = new JSONObject(content);
                        String error_str = in.optString("error_description", "");
                        showMessage(error_str);
                    }

                } catch (Exception e) {
                    showMessage("网络连接失败");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Whatever the outcome, progress is hidden once, after the switch. On success the username
     * comes from the reply and the account is stored as bound to phone, with the new password,
     * before message 4 fills the login fields.
     */
    private void resetpass(String username, final String phone, String captchaid, final String newpass) {
        showProcess("修改中..");

        AsyncHttpConnection con = AsyncHttpConnection.getInstance();
        ParamsWrapper pw = new ParamsWrapper();
        pw.put("mobile", phone);
        pw.put("captcha", captchaid);
        pw.put("password", newpass);
        if (username != null) {
            pw.put("username", username);
        }

        con.Bpost(accountfind, pw, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int retCode) {
                switch (retCode) {
                    case 200:
                        try {
                            JSONObject json = new JSONObject(content);
                            repass = newpass;
                            rename = json.optString("username");
                            updatausers(rename, repass, phone);
                            regtologin();

                        } catch (JSONException e) {
                            showMessage("网络连接失败");
                            e.printStackTrace();
                        }
                        break;
                    case AsyncHttpConnection.TIMEOUT: // 请求超时
                        showMessage("请求超时");
                        break;
                    case AsyncHttpConnection.NO_CONNECTION: // 连接失败
                        Log.e("1002 : ", content);
                        showMessage("网络连接失败");
                        break;
                    default:
                        try {
                            JSONObject in = new JSONObject(content);
                            String error_str = in.optString(
                                    "error_description", "");
                            showMessage(error_str);
                        } catch (JSONException e) {
                            showMessage("网络连接失败");
                            e.printStackTrace();
                        }
                        break;
                }
                dismissProcess();
            }
        });
    }

    /**
     * Taps arriving within 1000 ms of the previous one, as judged by Tools.isFastClick, are
     * ignored for every control routed here, which also guards the network requests below against
     * double submission.
     */
    public void doClick(View v) {
        if (Tools.isFastClick(1000)) {
            XmwLog.i("请勿重复点击");
            return;
        }
        if (v == onekey) {
            if (selectPopupWindow != null) {
                selectPopupWindow.dismiss();
                jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
            }
            // The guest button sends fast registration, which carries no credentials, so the nulls
            // are never sent.
            doRegister(null, null, null, true);

        } else if (v == hasAccount) {// 选择”登陆界面“时候
            setView(Login_resource2);

        } else if (v == guest_login_bottom1) {
            setView(Rxmw.id.register_phone);

        } else if (v == guest_login_bottom2) {
            setView(Regist_resource);

        } else if (v == Login_btn) {
            if (selectPopupWindow != null) {
                selectPopupWindow.dismiss();
                jiantou.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
            }
            String name = name_tv.getText().toString();
            String pwd = pwd_tv.getText().toString();
            if (checkEditText(name, pwd)) {
                doLogin(name, pwd);
            }

        } else if (v == userlogin_bottom1) {
            setView(Rxmw.id.register_phone);
        } else if (v == userlogin_bottom2) {
            setView(Regist_resource);
        } else if (v == userlogin_bottom3) {
            setView(findtype_resource);
        } else if (v == register_btn) {
            String name = rename_tv.getText().toString();
            String pwd = repwd_tv.getText().toString();
            if (checkEditText(name, pwd)) {
                doRegister(name, null, pwd, false);
                Toast.makeText(this, "正在注册中请稍后...", Toast.LENGTH_SHORT).show();
            }
        } else if (v == register_user_bottom1) {
            setView(Rxmw.id.register_phone);
        } else if (v == register_user_bottom2) {
            setView(Login_resource2);
        } else if (v == tv_agreement) {// 点击注册界面的协议
            Intent intent2 = new Intent();
            intent2.putExtra("title", "平台用户协议");
            intent2.putExtra("titleurl",
                    XmwTimeData.getInstance().regist_agreement_url);
            intent2.setClass(con, AccountActivity.class);
            startActivity(intent2);
        } else if (v == tv_agreement2) {// 点击注册界面的协议
            Intent intent2 = new Intent();
            intent2.putExtra("title", "平台用户协议");
            intent2.putExtra("titleurl",
                    XmwTimeData.getInstance().regist_agreement_url);
            intent2.setClass(con, AccountActivity.class);
            startActivity(intent2);
        } else if (v == rephone_btn) {
            // Phone registration only checks that each field is non-empty after trimming; length
            // rules are left to the server.
            String number = rephone_number.getText().toString().trim();
            String code = rephone_code.getText().toString().trim();
            String pw = rephone_pw.getText().toString().trim();
            if (number.equalsIgnoreCase("")) {
                showMessage("手机号不能为空");
                return;
            }
            if (code.equalsIgnoreCase("")) {
                showMessage("验证码不能为空");
                return;
            }
            if (pw.equalsIgnoreCase("")) {
                showMessage("密码不能为空!");
                return;
            }
            phoneRegister(number, pw, XmwTimeData.getInstance().OAppId, code);
        } else if (v == register_phone_bottom_1) {
            setView(Regist_resource);

        } else if (v == register_phone_bottom_2) {
            setView(Login_resource2);
        } else if (v == back_page_register_phone) {
            backView(Login_resource2);
        } else if (v == back_page_register_name) {
            backView(Login_resource2);
        } else if (v == back_page_login) {
            backView(Login_resource);
        } else if (v == xmw_bind_back) {
            handler.sendEmptyMessage(15);

        } else if (v == xmw_bind_btn) {
            String phone = xmw_bind_et1.getText().toString();
            String captid = xmw_bind_et2.getText().toString();
            if (phone.equalsIgnoreCase("")) {
                showMessage("手机号不能为空");
                return;
            }
            if (captid.equalsIgnoreCase("")) {
                showMessage("验证码不能为空");
                return;
            }
            bindphone(con, rename, phone, captid);
        } else if (v == rephone_send) {
            getPhoneCode(XmwTimeData.getInstance().OAppId, false, rephone_send,
                    rephone_number, "xmwSregister");
        } else if (v == cGetcode) {
            getPhoneCode(XmwTimeData.getInstance().OAppId, true, cGetcode,
                    xmw_phone, "xmwSFind");
        } else if (v == xmw_bind_getcode) {
            getPhoneCode(XmwTimeData.getInstance().OAppId, false, xmw_bind_getcode,
                    xmw_bind_et1, "xmwSBind");

        }

    }

    /**
     * Each tick disables the button, greys it and shows the whole seconds remaining; onFinish
     * restores the label, the blue background and the enabled state, so a second captcha request
     * waits the full period.
     */
    public class RephoneTimeCount extends CountDownTimer {
        public Button getCodeBtn;

        public RephoneTimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.getCodeBtn = btn;
        }

        @Override
        public void onFinish() {
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setBackgroundResource(Rxmw.drawable.xmw_corner_blue);
            getCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setEnabled(false);
            getCodeBtn.setBackgroundResource(Rxmw.drawable.xmw_butbggray);
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Empty values get their own tip before the length check; for example a name of "abc" fails
     * with the minimum-six tip, while an 11-digit phone number typed as the name passes.
     */
    public boolean checkEditText(String name, String pwd) {
        if ("".equalsIgnoreCase(name)) {
            showMessage("用户名不能为空!");
            return false;
        }
        if (name.length() < 6) {
            showMessage("用户名不能少于6位!");
            return false;
        }
        if ("".equalsIgnoreCase(pwd)) {
            showMessage("密码不能为空!");
            return false;
        }
        if (pwd.length() < 6) {
            showMessage("密码不能少于6位!");
            return false;
        }

        return true;
    }

    /**
     * Built on XmwMatrix's context, not this activity's. With mustOut set, the positive handler
     * sends the user to the home screen and kills the process; without it, it only dismisses. The
     * negative handler opens RealNameAuthActivity with a URL carrying the access token and
     * agent_id, and passes mustOut as isMast.
     */
    private void showDialog(final boolean mustOut) {
        final WKDialog dialog = new WKDialog(XmwMatrix.getInstance().mcontext, "实名认证提示", "为了您的游戏安全，以及为您提供更好的服务，请进行实名制认证");
        if (mustOut) {
            dialog.setButtonText("立即实名", "退出游戏");
        } else {
            dialog.setButtonText("立即实名", "稍后再说");
        }
        dialog.setCancelable(false);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mustOut) {
                    //退出游戏
                    dialog.dismiss();
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    // The home intent is started before killProcess, so the launcher is in front
                    // when the process ends.
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    //稍后再说
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegitiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实名
                dialog.dismiss();
                Intent intent = new Intent(XmwLoginActivity.this, RealNameAuthActivity.class);
                intent.putExtra("url", "http://m.gameplatform.example/sdk/v1/users/real_name?access_token=" + XmwTimeData.getInstance().access_token + "&agent_id=" + XmwTimeData.getInstance().agent_id);
                intent.putExtra("isMast", mustOut);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
