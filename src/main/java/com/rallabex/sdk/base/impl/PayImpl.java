/*
 * Gates and launches a payment through one shared instance. pay stores the request and callback in
 * fields, rejects calls made within about three seconds of the previous one using a timestamp kept
 * in SpUtil, and opens WanPayActivity. When anti-addiction is on and the user is a visitor
 * account, visitor real-name verification runs first. paySuccess and payFail later report the
 * outcome to whichever callback the last pay call stored.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.content.Intent;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.activity.WanPayActivity;

/**
 * @Desc: 支付模块的逻辑处理
 */
public class PayImpl {
    private static PayImpl instance;//支付类的单例
    private PayCallback payCallback;//支付回调
    private PayInfo payInfo;//支付参数


    /**
     * 获取支付类的单例
     *
     * @return 支付类的实例
     */
    public static PayImpl getInstance() {
        if (instance == null) {
            synchronized (PayImpl.class) {
                if (instance == null) {
                    instance = new PayImpl();
                }
            }
        }
        return instance;
    }

    private void setPayTime() {
        SpUtil.put("wan_pay", System.currentTimeMillis());
    }

    private boolean canPayAgain() {
        // With no stored time the default 0 makes the gap huge, so the first payment always
        // passes.
        long lastPayTime = (long) SpUtil.get("wan_pay", (long) 0);//默认给一个最早的时间，保证第一次能正常支付
        long currentTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds: a gap of 3999 ms gives 3 and is rejected,
        // while 4000 ms gives 4 and passes.
        long temp = (currentTime - lastPayTime) / 1000;
        if (temp > 3) {
            return true;
        }
        return false;
    }

    /**
     * 支付
     *
     * @param activity    上下文
     * @param payInfo      支付需要的最少必要信息
     * @param payCallback 回调
     */
    public void pay(Activity activity, PayInfo payInfo, PayCallback payCallback) {
        // Stored before the throttle check, so even a rejected call replaces the previous request
        // and callback.
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        LogUtil.i(payInfo.toString());
        if (canPayAgain()) {
            boolean isAntiAddiction = AntiAddictionImpl.getInstance().isOpenAntiAddiction();
            boolean isVisitor = "1".equals(LoginImpl.getInstance().getUserInfo().getVisitor_account());
            if (isAntiAddiction && isVisitor) {//游客防沉迷支付时先实名制
                VisitorImpl.getInstance().visitorRealName(activity, new DialogClickCallBack() {
                    @Override
                    public void onOk() {
                        // The pay screen opens only if the verification dialog reports onOk.
                        activity.startActivity(new Intent(activity, WanPayActivity.class));
                    }
                });
            } else {
                LogUtil.i("打开支付界面");
                // The intent carries no extras; the request is exposed to other code only through
                // getPayInfo.
                activity.startActivity(new Intent(activity, WanPayActivity.class));//打开支付界面
            }
            // Recorded right after the visitor dialog is shown, so the next call is throttled even
            // if the user never confirms.
            setPayTime();
        } else {
            payFail("支付请求过于频繁，请稍微再试！");
        }
    }

    /**
     * 获取支付需要的信息
     * @return 支付信息实体类
     */
    public PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 支付成功的回调
     */
    public void paySuccess() {//支付成功回调
        // The purchase event is sent even when no callback is set, and uses the payInfo from the
        // most recent pay call.
        EventCountUtil.setPurchase(payInfo);
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    /**
     * 支付失败的回调
     * @param msg 提示信息，用于用户知道支付失败的原因
     */
    public void payFail(String msg) {//支付失败回调
        if (payCallback != null) {
            payCallback.onError(msg);
        }
    }
}
