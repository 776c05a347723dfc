/*
 * Manages guest login and a play-time limit for guest accounts through one lazily created
 * instance. A stored flag is set from the init parameters and cleared after one successful guest
 * login. When anti-addiction is on, that flag decides whether another guest login is allowed.
 * After login, startTimerTask counts minutes per uid in preferences on a background executor and
 * posts to a Handler, which forces the real-name dialog once the count reaches MaxAliveTime.
 * Completing real-name stops the timer, runs the anti-addiction check, shows the floating logo and
 * marks the account as non-guest, which keeps the timer from starting again.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.AntiCallback;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.FileUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.dialog.ChangeAccountDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description:游客登录功能类
 */
public class VisitorImpl {

    /**
     * Last activity passed to visitorLogin or startTimerTask; the timer handler and the real-name
     * success path reuse it to show UI, so it must be set before either runs.
     */
    private Activity activity;
    private static final String SP_VISITOR_MODE_KEY = "visitor_mode_key";
    private static final String SP_TIME_MINUTES_KEY = "time_minutes_";
    private String visitorPwd;
    /**
     * Becomes true once the guest time limit is hit and is passed to the real-name and
     * account-change dialogs; nothing in this class sets it back to false.
     */
    private boolean isMustChange = false;
    /**
     * Minutes counted for the current uid; -1 means no stored time.
     */
    private int timeMinutes = -1;//体验游戏时间-分钟

    public String getVisitorPwd() {
        // Null and empty both yield "", so callers never receive null.
        if (TextUtils.isEmpty(visitorPwd)){
            return "";
        }
        return visitorPwd;
    }

    /**
     * Holder class: the instance is built on the first getInstance call, which also creates the
     * Handler below on that calling thread.
     */
    private static class VisitorImplInner {
        private static VisitorImpl instance = new VisitorImpl();
    }

    public static VisitorImpl getInstance() {
        return VisitorImpl.VisitorImplInner.instance;
    }

    /**
     * 根据初始化参数设置是否开启游客模式
     */
    public void setOpenVisitorMode(Activity activity) {
        // Without init params the flag is stored as false, which blocks guest login when
        // anti-addiction is on.
        if (null == InitImpl.getInstance().getInitParam()) {
            SpUtil.put(SP_VISITOR_MODE_KEY, false);
            return;
        }
        // Visitor mode is on only when the server value equals this exact string.
        SpUtil.put(SP_VISITOR_MODE_KEY, InitImpl.getInstance().getInitParam().getIs_visitor_mode().equals("abc"));
    }

    /**
     * 是否开启游客模式
     */
    public boolean isOpenVisitorMode() {
        // Defaults to false when the key has never been written.
        return (Boolean) SpUtil.get(SP_VISITOR_MODE_KEY, false);
    }

    /**
     * 游客登录
     */
    public void visitorLogin(Activity activity) {
        this.activity = activity;
        // With anti-addiction on, a cleared flag means the one guest login was already used, so
        // the request is refused; with anti-addiction off this check is skipped.
        if (AntiAddictionImpl.getInstance().isOpenAntiAddiction() && !isOpenVisitorMode()) {
            ToastUtil.showShort("15天内只有一次游客身份进入游戏的机会,请用账号登录");
            return;
        }
        WanRequestHelper.visitorLogin(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("游客登录成功");
                String account = JsonUtils.getStringValue(data, "username");
                // Kept in a field so getVisitorPwd can return it later.
                visitorPwd = JsonUtils.getStringValue(data, "password");
                HistoryAccountImpl.getInstance().addNewAccount(account, visitorPwd, "1");
                // Clearing the flag here is what makes the next guest login fail the check above.
                closeVisitorMode();
                // The screenshot is saved before loginSuccess passes the response on.
                saveAccountPwd(activity, account, visitorPwd);
                LoginImpl.getInstance().loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort("游客登录失败" + msg);
            }
        });
    }

    /**
     * 保存游客账号密码到截图到本地
     */
    private void saveAccountPwd(Activity activity, String name, String password) {
        LogUtil.i("保存游客账号截图到本地");


        // Off-screen container that is never attached to the window; it exists only to be rendered
        // into a bitmap.
        LinearLayout myLayout = new LinearLayout(activity);
        myLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        myLayout.setOrientation(LinearLayout.VERTICAL);

        // Card size is half the screen width by four fifths of the height; for example, 1080x1920
        // gives 540x1536.
        int width = ScreenUtils.getScreenWidth() / 2;
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        ViewGroup layout = activity.findViewById(android.R.id.content);
        View rootView = layout.getChildAt(0);

        // The content root's first child only supplies layout params; attachToRoot is false, so
        // the game screen itself is untouched.
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("wan_fragment_account_login"), (ViewGroup) rootView, false);
        TextView title = view.findViewById(ResourceUtil.getResId("wan_tv_title"));
        View tvAccount = view.findViewById(ResourceUtil.getResId("wan_view_account_input"));
        View tvPassword = view.findViewById(ResourceUtil.getResId("wan_view_password_input"));
        // Both inputs use the same inner id, so each is looked up inside its own container.
        TextView etAccount = tvAccount.findViewById(ResourceUtil.getResId("wan_edit_common"));
        TextView etPassword = tvPassword.findViewById(ResourceUtil.getResId("wan_edit_common"));
        title.setText("游客账号");
        etAccount.setText(name);
        etPassword.setText(password);

        myLayout.addView(view, layoutParams);

        Bitmap bitmap = ScreenUtils.viewShot(myLayout);
        boolean isSuccess = FileUtils.saveImage(bitmap);
        // The toast appears only when saving succeeds; a failure gives no message.
        if (isSuccess) {
            ToastUtil.showShort("您的帐号信息已截图保存至手机相册！");
        }

    }

    /**
     * 游客实名认证
     */
    public void visitorRealName(Activity activity, final DialogClickCallBack dialogClickCallBack) {
        LogUtil.i("显示实名弹窗");
        String tips = "根据国家规定请先实名认证";
        RealNameRegistrationDialog.getInstance(activity, tips, "login", isMustChange, new DialogClickCallBack() {
            @Override
            public void onOk() {
                //完成实名的处理
                if (null != dialogClickCallBack) {
                    dialogClickCallBack.onOk();
                }
                visitorRealNameSucc();
            }

            // Dismissing the dialog triggers no handling.
            @Override
            public void onCancel(Dialog dialog) {

            }


        });
    }

    /**
     * 实名认证成功
     */
    public void visitorRealNameSucc() {
        LogUtil.i("游客实名认证成功");
        LoginImpl.getInstance().setRealName(true);
        // Stops and discards the guest timer so no further minute ticks reach the handler.
        VisitorImpl.getInstance().destroyTimerTask();
        askAnti();
        FloatManager.createLogoFloatView(activity);
        // "0" is the value startTimerTask checks to treat the account as non-guest.
        LoginImpl.getInstance().setVisitorAccount("0");
    }

    /**
     * 请求防沉迷接口
     */
    public void askAnti() {
        boolean isOpenAnti = AntiAddictionImpl.getInstance().isOpenAntiAddiction();
        if (!isOpenAnti) {
            LogUtil.i("不开启防沉迷");
            return;
        }
        LogUtil.i("开启防沉迷");
        AntiAddictionImpl.getInstance().getUserAnitInfo(activity, new AntiCallback() {
            @Override
            public void onSuccess(boolean isEnterGame, boolean antiTimer) {
                // The two flags are handled independently: a blocked user is logged out, and the
                // anti-addiction timer starts whenever antiTimer is true.
                if (!isEnterGame) {
                    ToastUtil.showShort("防沉迷限制,无法继续游戏！");
                    LoginImpl.getInstance().logout();
                }
                if (antiTimer) {
                    AntiAddictionImpl.getInstance().startTimerTask(activity);
                }
            }

            @Override
            public void onError(String msg) {
                LogUtil.i("请求账号是否成年出错");
            }
        });
    }


    /**
     * 游客模式转正式账号
     */
    public void openChangeAccount(Activity activity) {
        LogUtil.i("显示游客转正式账号弹窗");
        // isMustChange tells the dialog whether the guest time limit was reached.
        ChangeAccountDialog changeAccountDialog = ChangeAccountDialog.getInstance(activity, isMustChange);
        changeAccountDialog.show();
    }

    /**
     * 关闭游客模式
     */
    public void closeVisitorMode() {
        LogUtil.i("关闭游客模式");
        SpUtil.put(SP_VISITOR_MODE_KEY, false);
    }

    //********************************体验倒计时功能**************************************
    public final static int MaxAliveTime = 60;                        //最大存活时间
    /**
     * Single-thread executor, created lazily in startTimerTask; destroyTimerTask shuts it down and
     * nulls it, so a later start builds a new one.
     */
    private ScheduledExecutorService fqTimer;
    /**
     * Handle of the repeating task, used by cancelTimerTask.
     */
    private ScheduledFuture future;                  //定时器
    //避免直接操作Ui
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread whose Looper the Handler was bound to; with MaxAliveTime at 60
            // and one tick per minute, the dialog appears after 60 counted minutes.
            if (timeMinutes >= MaxAliveTime) {
                isMustChange = true;
                destroyTimerTask();
                visitorRealName(activity, null);
            }
            return false;
        }
    });

    /**
     * 获取体验游戏的时间
     */
    public int getTimeMinutes(String uid) {
        int time = (int) SpUtil.get(SP_TIME_MINUTES_KEY + uid, -1);
        // Zero and negative stored values both become -1, so the first tick starts the count at 0.
        if (time > 0) {
            this.timeMinutes = time;
        } else {
            this.timeMinutes = -1;
        }
        return this.timeMinutes;
    }

    /**
     * 设置体验游戏的时间
     */
    public void setTimeMinutes(int timeMinutes, String uid) {
        // Keyed per uid so each guest keeps its own total across restarts.
        SpUtil.put(SP_TIME_MINUTES_KEY + uid, timeMinutes);
    }


    /**
     * 开启定时器任务
     */
    public void startTimerTask(Activity activity, String uid) {
        this.activity = activity;//倒计时到期的实名弹窗显示在游戏界面上（登录界面此时已关闭）
        //沒有开启防沉迷模式
        if (!AntiAddictionImpl.getInstance().isOpenAntiAddiction()) {
            return;
        }
        //未登录或uid为空不开启
        if (!LoginImpl.getInstance().isLogin() || TextUtils.isEmpty(uid)) {
            return;
        }

        // 不是游客不开启
        if ("0".equals(LoginImpl.getInstance().getUserInfo().getVisitor_account())) {
            return;
        }

        timeMinutes = getTimeMinutes(uid);
        //一分钟倒计时
        if (fqTimer == null) {
            fqTimer = new ScheduledThreadPoolExecutor(1);
        }
        LogUtil.i("游客体验倒计时60分");
        // An initial delay of 0 means the first increment happens immediately: a stored 59 becomes
        // 60 on the first run and the handler forces real-name at once; later runs follow every 60
        // seconds.
        future = fqTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                timeMinutes++;
                setTimeMinutes(timeMinutes, uid);
                LogUtil.i("体验游戏开始计时" + timeMinutes + "分钟");
                // The executor thread only posts a message; the handler checks the limit and shows
                // the dialog.
                handler.sendEmptyMessage(0);
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    /**
     * 取消定时器
     */
    public void cancelTimerTask() {
        if (future != null) {
            LogUtil.i("取消60分钟倒计时");
            // Passing true interrupts the task if it is running; the executor itself stays alive
            // for reuse.
            future.cancel(true);
        }
    }

    /**
     * 取消定时器和定时任务
     */
    public void destroyTimerTask() {
        cancelTimerTask();
        if (fqTimer != null) {
            LogUtil.i("清除游客倒计时");
            // shutdownNow stops the executor; nulling the field makes startTimerTask create a
            // fresh one.
            fqTimer.shutdownNow();
            fqTimer = null;
        }
    }

    //********************************体验倒计时功能**************************************
}
