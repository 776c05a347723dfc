/*
 * Starts a payment from an SqPayParams. A zero amount first opens a dialog for a whole-yuan
 * amount, which rescales amount and count before the order request; any other amount goes straight
 * to the request. doSqPay asks the server for an order through SqRequest.pay and, on success,
 * hands the params and the raw reply to SqSubSdk.pay. Errors and cancellations go to payFailed,
 * which notifies DrataLix.payListener. The isPaying flag, raised while the order request is in
 * flight, makes doPay ignore repeat calls.
 */
package com.dratalix.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PayImpl
 * @Description: 支付相关处理
 */
public class PayImpl {
    public Activity context;

    /**
     * Progress dialog for the order request; it is created in onHttpStart and dismissed in both
     * result callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Params of the current payment; the amount dialog and doSqPay read and modify this same
     * object, and a new doPay call replaces it.
     */
    private SqPayParams sqPayParams;

    /**
     * True only between onHttpStart and a result callback of the order request; it is not set
     * while the amount dialog is open.
     */
    private boolean isPaying = false;

    private static PayImpl instance = null;

    private PayImpl(Activity context) {
        this.context = context;
    }

    /**
     * @param context - 上下文对象实例
     * @return PayImpl
     * @Description: 获取PayImpl实例对象
     */
    public static PayImpl getInstance(Activity context) {
        if (instance == null) {
            instance = new PayImpl(context);
        }
        instance.context = context;

        return instance;
    }


    /**
     * @param parmas - 支付参数
     * @return void
     * @Description: 准备执行支付操作
     */
    public void doPay(SqPayParams parmas) {
        // A call made while an order request is in flight returns without notifying any listener.
        if (isPaying) {
            return;
        }

        // An amount of 0 means the player chooses the amount; any non-zero amount is sent as it
        // is.
        SqLog.d("手趣支付");
        //支付参数
        sqPayParams = parmas;

        //判断充值金额是否为0
        if (parmas.getAmount() == 0) {//可自由充值的金额动态改变
            //set amout dialog.
            setAmout();
        } else {
            //固定金额请求手趣支付
            doSqPay();//固定金额支付
        }
    }


    /**
     * @return void
     * @Description: 输入充值金额
     */
    private void setAmout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        editText.setSingleLine();//只能一行输入
        // Five digits at most, so the largest accepted entry is 99999 yuan, or 9999900 after
        // conversion, well within int range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//最大输入长度
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);//设置输入格式
        // Not cancellable by back press or an outside touch, so the dialog ends only through one
        // of its two buttons.
        builder.setCancelable(false);
        builder.setTitle("请输入充值金额:元");
        builder.setView(editText);

        builder.setPositiveButton("取消支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //支付取消
                payFailed("取消支付");
            }
        });

        builder.setNegativeButton("确定支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rejects empty text, any non-digit (such as a minus sign, which the signed input
                // type allows) and a leading zero: "50" passes, while "050", "0" and "" fail. The
                // regex check runs first, so subSequence is only reached on non-empty text.
                if (!editText.getText().toString().matches("\\d+") ||
                        editText.getText().toString().subSequence(0, 1).equals("0")) {
                    // A rejected entry is reported as a cancellation, and a toast tells the player
                    // why.
                    payFailed("取消支付");
                    Toast.makeText(context, "输入金额格式错误!", Toast.LENGTH_SHORT).show();
                } else {
                    //确定支付
                    resetPayInfo(Integer.parseInt(editText.getText().toString()));
                    dialog.dismiss();
                }


            }
        });
        builder.create().show();
    }


    /**
     * @param amout - 充值金额单位（元） 需要转成分
     * @return void
     * @Description: 根据自由充值输入的金额重新设置支付价格
     */
    private void resetPayInfo(int amout) {
        //变换金额，count随比例变化
        sqPayParams.setAmount(amout * 100);
        // Example: ratio 10 and an entry of 6 give amount 600 (yuan times 100) and count 60.
        sqPayParams.setCount(sqPayParams.getRatio() * amout);

        //再次请求手趣支付
        doSqPay();
    }


    /**
     * @return void
     * @Description: 开始支付
     */
    private void doSqPay() {

        //游戏开发者自定义的信息即拓展字段
        Map<String, Object> params = new HashMap<>(50);
        // The server gets only the amount and the game's custom parameter; the whole sqPayParams
        // goes to SqSubSdk.pay together with the server reply.
        params.put("amount", sqPayParams.getAmount());
        params.put("exInfo", sqPayParams.getCustomParam());

        SqRequest.pay(context, params, new SqHttpCallBackListener() {
            @Override
            public void onHttpStart(int requestCode) {
                // The flag is raised only when the request starts, not when doPay is entered.
                isPaying = true;
                //开始请求手趣支付
                dialog = ProgressDialog.show(context, "", "正在创建订单...");
            }

            @Override
            public void onHttpSuccess(int requestCode, String data) {
                isPaying = false;

                dialog.dismiss();
                //获取手趣的支付订单信息
                SqLog.d("手趣支付请求成功（code）：" + requestCode);

                // The reply string is passed on unparsed, and no listener is notified here.
                SqSubSdk.pay(context, sqPayParams, data);
            }

            @Override
            public void onHttpError(int requestCode, String msg) {
                isPaying = false;
                dialog.dismiss();
                SqLog.d("手趣支付请求失败（code）：" + requestCode);
                //请求手趣支付接口失败
                payFailed("服务器请求失败：" + msg);

            }
        });

    }


    /**
     * @param orderId - 订单号
     * @return void
     * @Description: sdk 支付渠道
     */
    @SuppressWarnings("unused")
    private void doSdkPay(String orderId) {
        SqLog.d("sdk 支付");

    }


    /**
     * @return int
     * @Description: 获取支付参数中的金额
     */
    @SuppressWarnings("unused")
    private int getMoney() {
        if (sqPayParams == null) {
            // -1 signals that no payment params have been stored yet.
            return -1;
        }

        return sqPayParams.getAmount();
    }


    /**
     * @return String
     * @Description: 获取支付参数的描述
     */
    @SuppressWarnings("unused")
    private String getDesc() {
        if (sqPayParams == null) {
            return "";
        }

        // For example, an item named Gem with count 60 gives "名称：Gem  数量：60".
        return "名称：" + sqPayParams.getItemName() + "  数量：" + sqPayParams.getCount();
    }


    /**
     * @param reason - 失败原因
     * @return void
     * @Description: 支付失败执行方法
     */
    public void payFailed(String reason) {
        SqLog.d("支付失败！！" + reason);
        // DrataLix.payListener must be set before a payment can fail.
        DrataLix.payListener.onFail(reason);
    }

    /**
     * @param data - 支付回调数据
     * @return void
     * @Description: 支付成功执行方法
     */
    public void paySuccess(String data) {
        // Null or empty data is replaced with a default message, so the listener always receives
        // text.
        if (TextUtils.isEmpty(data)) {
            data = "支付成功";
        }
        //通知游戏客户端支付成功
        DrataLix.payListener.onSuccess(data);

    }
}
