/*
 * Decides from the server's init settings and an adult check whether the player may enter the game
 * and whether their status must be reported on a timer, and then runs that reporting on a
 * one-thread scheduler. getUserAnitInfo stores the parsed AntiParam and the Activity that
 * isNeedOpenAnti, startTimerTask and the handler read later, so it must run before startTimerTask.
 * Each scheduled tick posts a message to the Handler, which calls updateUserStatus. A reply whose
 * force_offline is "abc" opens a dialog that either logs out or kills the process. cancelTimerTask
 * stops the current schedule, and destroyTimerTask also shuts down and drops the executor.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.AntiParam;
import com.rallabex.sdk.base.callback.AntiCallback;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.ui.dialog.TipsDialog;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AntiAddictionImpl {
    private ScheduledExecutorService fqTimer;
    private ScheduledFuture future;
    private AntiParam antiParam;
    private String uploadIntervalTime;
    private Activity activity;

    /**
     * The Handler is built when the singleton is created, so it binds to the Looper of whichever
     * thread first calls getInstance; that thread must have a Looper or the constructor throws.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            //定时上报用户状态
            updateUserStatus(activity);
            return false;
        }
    });

    /**
     * The holder class is loaded on first access, so the JVM's class initialisation creates
     * exactly one instance without locking.
     */
    public static AntiAddictionImpl getInstance() {
        return AntiAddictionImplInner.instance;
    }

    /**
     * 判断 防沉迷是否是开启状态 abc: 开启防沉迷 bcd: 开启强制防沉迷
     */
    public boolean isOpenAntiAddiction() {
        // Returns false instead of throwing when init has not yet produced settings.
        if (InitImpl.getInstance().getInitParam() == null)
            return false;

        String isAnti = InitImpl.getInstance().getInitParam().getIs_anti();
        return "abc".equals(isAnti) || "bcd".equals(isAnti);
    }

    /**
     * 是否是 强制防沉迷
     */
    public boolean isMust() {
        // Unlike isOpenAntiAddiction this reads the init param without a null check, so it needs a
        // successful init first.
        String isAnti = InitImpl.getInstance().getInitParam().getIs_anti();
        return !TextUtils.isEmpty(isAnti) && isAnti.equals("bcd");
    }

    public void getUserAnitInfo(Activity activity, AntiCallback callback) {
        // Kept in a field because the timer's handler has no Activity of its own and reuses this
        // one for every report.
        this.activity = activity;

        WanRequestHelper.isAdult(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                //请求成功 根据参数进行提示处理
                antiParam = JsonUtils.jsonToClass(data, AntiParam.class);
                if (antiParam == null) {
                    callback.onError("请求接口出错：防沉迷对象为空");
                    return;
                }

                // isTiming starts false and only the minor-outside-forbidden-time branch sets it
                // true.
                boolean enterGame, isTiming = false;
                //未认证时按成年人处理
                boolean isCertification = antiParam.getHas_id_card().equals("abc");
                if (!isCertification) {
                    // The change stays in antiParam, so isNeedOpenAnti later returns false for
                    // this player as well.
                    antiParam.setIs_adult("abc");
                }
                //判断成年
                if (antiParam.getIs_adult().equals("abc")) {
                    //成年人 直接游戏
                    enterGame = true;
                    isTiming = false;
                    LogUtil.i("成年人直接进入游戏");
                } else {
                    //未成年人
                    if (antiParam.getForbid_time().equals("abc")) {
                        //禁止时段  交给游戏处理
                        enterGame = false;
                        LogUtil.i("未成年人处于禁止时段禁止进入游戏");
                    } else {
                        //非禁止时段登录 通过  定时上报
                        enterGame = true;
                        isTiming = true;
                        LogUtil.i("未成年人处于非禁止时段登录游戏");
                    }
                }
                callback.onSuccess(enterGame, isTiming);
            }

            @Override
            public void onHttpError(String err) {
                callback.onError(err);
            }
        });

    }

    /**
     * 是否需要防沉迷 1，防沉迷开启 2，是未成年人
     */
    public boolean isNeedOpenAnti() {
        if (antiParam == null){
            return false;
        }
        // Both conditions must hold; for example is_anti "bcd" with is_adult "0" returns true,
        // while any is_adult of "abc" returns false.
        return isOpenAntiAddiction() && !antiParam.getIs_adult().equals("abc");
    }

    public void startTimerTask(Activity activity) {
        // These guards return silently, so nothing is scheduled before getUserAnitInfo, for
        // adults, for logged-out users, or for visitor accounts marked "1".
        if (!isNeedOpenAnti())
            return;

        if (!LoginImpl.getInstance().isLogin()){
            return;
        }

        //游客身份登录不走实名
        if ("1".equals(LoginImpl.getInstance().getUserInfo().getVisitor_account())){
            return;
        }
        //上报间隔（分钟）
        uploadIntervalTime = InitImpl.getInstance().getInitParam().getUpload_interval_time();

        // The executor is created once and reused by later calls until destroyTimerTask clears it.
        if (fqTimer == null) {
            fqTimer = new ScheduledThreadPoolExecutor(1);
        }

        LogUtil.i("开启定时上报任务" + uploadIntervalTime + "分钟");

        // future keeps only the newest schedule, so call cancelTimerTask before calling this
        // again.
        future = fqTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Only a message is posted here, so the status request starts on the handler's
                // thread and not on the scheduler thread.
                handler.sendEmptyMessage(0);
            }
        }, 0, Integer.valueOf(uploadIntervalTime) * 60, TimeUnit.SECONDS);
    }

    public void cancelTimerTask() {
        if (future != null) {
            LogUtil.i("取消防沉迷定时上报任务");
            // Passing true interrupts a running tick. The executor stays alive so the timer can be
            // started again.
            future.cancel(true);
        }
    }

    /**
     * 停止并释放定时器
     */
    public void destroyTimerTask() {
        cancelTimerTask();
        if (fqTimer != null) {
            LogUtil.i("清除防沉迷定时上报任务");
            // A shut-down executor rejects new tasks, so the field is nulled and the next
            // startTimerTask builds a fresh one.
            fqTimer.shutdownNow();
            fqTimer = null;
        }
    }

    private void updateUserStatus(Activity activity) {
        //需要对状态进行判断，判断是否需要强制下线
        WanRequestHelper.updateUserStatus(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {

                //判断是否需要强制下线
                AntiParam status = JsonUtils.jsonToClass(data, AntiParam.class);
                // The null check and the constant-first compare avoid exceptions on a response
                // that cannot be parsed or has no force_offline field.
                if (status != null && "abc".equals(status.getForce_offline())) {
                    String offlinetTips = status.getTips_offline();
                    showExitDialog(activity, offlinetTips);
                }
            }

            @Override
            public void onHttpError(String err) {
                LogUtil.i("定时上报用户登录状态出错updateUserStatus" + err);
            }
        });
    }

    private void showExitDialog(Activity activity, String title) {
        // onOk logs the user out so another account can sign in, and onCancel ends the whole app
        // process immediately.
        TipsDialog.getInstance(activity, "防沉迷提醒", "切换账号", "退出游戏"
                , title, new DialogClickCallBack() {
                    @Override
                    public void onOk() {
                        LoginImpl.getInstance().logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
    }

    private static class AntiAddictionImplInner {
        private static AntiAddictionImpl instance = new AntiAddictionImpl();
    }
}
