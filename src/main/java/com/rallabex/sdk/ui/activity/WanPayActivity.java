/*
 * Runs one in-app payment as a chain of asynchronous server requests: an optional real-name check,
 * an amount-limit check, fetching the payment methods, letting the user pick one, placing an
 * order, then handing off to the chosen payment channel. Each step starts the next one only from
 * its success or dialog callback, so the order is kept by nesting rather than by shared flags.
 * Outcomes are reported to the PayImpl singleton through paySuccess or payFail, which also finish
 * the activity. Channel results come back through callbacks, onActivityResult (wftpay and xcxpay)
 * or onResume (zwxpay), chosen by the recorded currentPayType.
 */
package com.rallabex.sdk.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.PayWayList;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.PayImpl;
import com.rallabex.sdk.base.othersdk.AlipayHelper;
import com.rallabex.sdk.base.othersdk.ZwxPayHelper;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.dialog.PayListDialog;
import com.rallabex.sdk.ui.dialog.PayWebDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;
import com.rallabex.sdk.ui.dialog.TipsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanPayActivity extends WanBaseActivity {
    private Activity context;
    /**
     * Created lazily on the first zwxpay payment and kept, so that onResume forwards to the same
     * helper instance that started the payment.
     */
    private ZwxPayHelper zwxPayHelper;
    /**
     * Set in doPay before dispatching to a channel, and read by onActivityResult and onResume; it
     * stays null until an order succeeds, so those handlers do nothing before then.
     */
    private String currentPayType;
    /**
     * Read once in initData and reused by the limit check, the method list dialog and the order
     * request; its amount is also sent for wftpay.
     */
    private PayInfo payInfo;

    @Override
    public String setLayoutName() {
        return "wan_activity_commom";
    }

    @Override
    public void initView() {
        // The anonymous callbacks below use this as the Activity for requests and dialogs.
        context = this;
    }

    @Override
    public void initData() {
        // get payInfo
        payInfo = PayImpl.getInstance().getPayInfo();
        // should real name.
        if (!LoginImpl.getInstance().isRealName()) {
            // not real-name, check.
            LogUtil.i("not real-name.");
            // Only users that LoginImpl does not already report as real-name go through the server
            // check; the others go straight to the limit check.
            checkRealNameStatus();
        } else {
            // already real-name.
            LogUtil.i("already real-name.");

            checkPayAmountLimit();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the cancellation directly instead of through payFail, because
        // super.onBackPressed already closes the activity.
        PayImpl.getInstance().payFail("取消支付");
        super.onBackPressed();
    }

    private void checkRealNameStatus() {
        LogUtil.i("checking should name be real..");
        WanRequestHelper.checkRealNameStatusBeforePay(context, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("校验用户信息...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("checking success..");
                String status = JsonUtils.getStringValue(data, "identify_ask");
                String msg = JsonUtils.getStringValue(data, "identify_msg");
                // The identify_ask value decides whether a real-name dialog is shown and whether
                // it can be skipped.
                showRealNameResult(status, msg);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.e("check pay real-name error:" + msg);
                // A failed real-name check does not block payment: the flow goes on to the limit
                // check as if no check were needed.
                checkPayAmountLimit();
            }
        });
    }

    private void showRealNameResult(String status, String msg) {
        // Example: "1" pays without a dialog; "2" shows an optional dialog whose cancel still
        // continues; "3" shows a required dialog whose cancel ends the payment.
        if ("1".equals(status)) {
            // no need real-name.just pay.
            LogUtil.i("no need real-name.");
            checkPayAmountLimit();
        } else {
            // 3 -> must real-name, otherwise real-name is optional.
            LogUtil.i(status + ", should real-name : " + msg);
            // Final so the anonymous dialog callback can read it.
            final boolean isMustReal = "3".equals(status);

            RealNameRegistrationDialog.getInstance(context, msg, "pay", isMustReal, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    // Confirming continues in both the required and the optional case.
                    checkPayAmountLimit();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (isMustReal) {
                        payFail("实名认证失败，无法支付！");
                    } else {
                        checkPayAmountLimit();
                    }
                }
            });
        }
    }

    private void checkPayAmountLimit() {
        LogUtil.i("checking pay amount limit...");
        // Sends payInfo so the server can judge this amount; the reply's status and msg drive
        // showPayAmountLimitResult.
        WanRequestHelper.checkPayAmountLimit(context, payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("checking Success.");
                String status = JsonUtils.getStringValue(data, "status");
                String msg = JsonUtils.getStringValue(data, "msg");
                showPayAmountLimitResult(status, msg);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.e("checking error:" + msg);
                // Unlike the real-name check, a failure here aborts the payment and also shows the
                // error to the user.
                payFail(msg);
                ToastUtil.showShort(msg);
            }

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("校验用户信息...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }
        });
    }

    private void showPayAmountLimitResult(String status, String msg) {
        // Example: "1" pays at once; "3" shows the message and fails on confirm; any other value,
        // such as "2", shows the message as a tip and pays on confirm.
        if ("1".equals(status)) {
            // no limit.
            LogUtil.i("no limit.");
            payStart();
        } else {
            // 3 -> limit reached, otherwise only a tip before paying.
            LogUtil.i(status + " ,has be limit: " + msg);
            final boolean isLimit = "3".equals(status);

            // Only onOk is handled, so the flow continues or ends solely through the confirm
            // button.
            TipsDialog.getInstance(context, msg, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    LogUtil.i(" limit msg confirm ");
                    if (isLimit) {
                        payFail("充值金额达到上限！");
                    } else {
                        payStart();
                    }
                }
            });

        }
    }

    private void payStart() {
        LogUtil.i("Start paying... ");

        LogUtil.i("get payList... ");

        WanRequestHelper.getPayList(context, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("请求支付中心...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("get payList success.");

                // Maps the response into PayWayList; its pay_list becomes the choices shown in the
                // dialog.
                PayWayList payWayObj = JsonUtils.jsonToClass(data, PayWayList.class);
                List<PayWayList.PayWay> payWayList = payWayObj.getPay_list();

                showPayView(payWayList);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.i("get payList error: " + msg);
                payFail("get payList error: " + msg);
            }
        });
    }

    private void showPayView(final List<PayWayList.PayWay> payWayList) {
        LogUtil.i("show payList... ");


        final PayListDialog dialog = PayListDialog.getInstance(context, payInfo, payWayList);
        dialog.setOnPayWaySelectListener(new PayListDialog.OnPayWaySelectListener() {
            @Override
            public void onSelect(int position, PayWayList.PayWay payWay) {
                // The order request is started before the dialog closes; the chosen PayWay travels
                // on to getOrder and doPay.
                getOrder(payWay);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Closing the list without a choice ends the whole payment as a failure.
                payFail("pay cancel.");
            }
        });
    }

    private void getOrder(final PayWayList.PayWay payWay) {
        LogUtil.i("pick pay way: " + payWay.getPay_type());
        LogUtil.i("getting order... ");

        // The order response string is passed whole to doPay, where each channel reads only its
        // own fields from it.
        WanRequestHelper.getOrder(context, payInfo, payWay, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在下单...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("get order success. ");

                // do pay.
                doPay(data, payWay);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.i("get order error: " + msg);
                payFail(msg);
            }
        });
    }

    private void doPay(String payData, PayWayList.PayWay payWay) {
        // Used here only for logging; wftPay reads order_id again from the same data.
        String orderId = JsonUtils.getStringValue(payData, "order_id");
        LogUtil.i("orderId: " + orderId);

        String payType = payWay.getPay_type();
        // Recorded before dispatch so that results arriving later through onActivityResult or
        // onResume can be matched to this channel.
        currentPayType = payType;

        LogUtil.i("do " + payType + " pay.");
        // Web-based channels all go through showWebPay and differ only in which field holds the
        // URL and which extra values are passed; for example unionpay uses unionpay_url as the
        // page and passes unionpay_params under the key unionPayData.
        switch (payType) {
            case "alipay":
                // ali-pay
                aliPay(payData);
                break;
            case "wftpay":
            case "xcxpay":
                // wft pay.
                wftPay(payData, payType);
                break;
            case "zwxpay":
                // zwx pay.
                zwxPay(payData);
                break;
            case "yeepay":
                String yeePayUrl = JsonUtils.getStringValue(payData, "yeepay_url");
                showWebPay(yeePayUrl, payWay, null);
                break;
            case "unionpay":
                String unionPayUrl = JsonUtils.getStringValue(payData, "unionpay_url");
                String unionPayData = JsonUtils.getStringValue(payData, "unionpay_params");
                // Sized for the single entry put in it.
                Map<String, Object> unionPayParams = new HashMap<>(1);
                unionPayParams.put("unionPayData", unionPayData);
                showWebPay(unionPayUrl, payWay, unionPayParams);
                break;
            case "chinapay":
                String chinaPayUrl = JsonUtils.getStringValue(payData, "pay_url");
                showWebPay(chinaPayUrl, payWay, null);
                break;
            case "xzfpay":
                String xzfPayUrl = JsonUtils.getStringValue(payData, "xzfurl");
                showWebPay(xzfPayUrl, payWay, null);
                break;
            case "wxgfpay":
                String officialUrl = JsonUtils.getStringValue(payData, "wxgfurl");
                String officialDoMainUrl = JsonUtils.getStringValue(payData, "domainurl");
                Map<String, Object> officialParams = new HashMap<>(1);
                officialParams.put("officialDoMainUrl", officialDoMainUrl);
                showWebPay(officialUrl, payWay, officialParams);
                break;
            case "chalipay":
                String chalipayUrl = JsonUtils.getStringValue(payData, "pay_url");
                showWebPay(chalipayUrl, payWay, null);
                break;
        }
    }

    private void aliPay(String payData) {
        // This local string shadows the payInfo field and holds the alipay_content value, not the
        // PayInfo object.
        String payInfo = JsonUtils.getStringValue(payData, "alipay_content");
        String signMsg = JsonUtils.getStringValue(payData, "alipay_sign");

        AlipayHelper.pay(context, payInfo, signMsg, new PayCallback() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onError(String msg) {
                payFail(msg);
            }
        });
    }

    /**
     * Builds the request for the wft plugin; the result does not come through a callback but later
     * in onActivityResult.
     */
    private void wftPay(String payData, String payType) {
        RequestMsg wft = new RequestMsg();

        if (payType.equals("wftpay")) {
            // h5
            String orderId = JsonUtils.getStringValue(payData, "order_id");
            String tokenId = JsonUtils.getStringValue(payData, "wft_token_id");
            // Going through String.valueOf and parseDouble turns the amount into a double whatever
            // numeric type getAmount returns; the money is set only for the H5 branch.
            wft.setMoney(Double.parseDouble(String.valueOf(payInfo.getAmount())));
            wft.setTokenId(tokenId);
            wft.setOutTradeNo(orderId);
            wft.setTradeType(MainApplication.PAY_WX_WAP);
        } else if (payType.equals("xcxpay")) {
            // program
            String tokenId = JsonUtils.getStringValue(payData, "xcx_token_id");
            String appid = JsonUtils.getStringValue(payData, "xcx_app_id");
            String mini_program_id = JsonUtils.getStringValue(payData, "xcx_min_program_id");
            // The mini-program type is always sent as 0.
            int type = 0;

            wft.setTokenId(tokenId);
            wft.setAppId(appid);
            wft.setMiniProgramId(mini_program_id);
            wft.setMiniProgramType(type);
            wft.setTradeType(MainApplication.PAY_MINI_PROGRAM);
        }

        // Hands control to the plugin; its outcome arrives in onActivityResult, matched by
        // currentPayType.
        PayPlugin.unifiedH5Pay(context, wft);
    }

    private void zwxPay(String payData) {
        String prepayId = JsonUtils.getStringValue(payData, "zwx_prepay_id");
        String prepayUrl = JsonUtils.getStringValue(payData, "zwx_prepay_url");

        // Reuses one helper across retries within this activity, so onResume reaches the instance
        // that started the payment.
        if (zwxPayHelper == null) {
            zwxPayHelper = ZwxPayHelper.getInstance();
        }

        zwxPayHelper.pay(context, prepayId, prepayUrl, new PayCallback() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onError(String msg) {
                payFail(msg);
            }
        });
    }

    /**
     * params may be null for channels that need only a URL; the dialog reports the outcome through
     * the same success and failure paths as the other channels.
     */
    private void showWebPay(String payUrl, PayWayList.PayWay payWay, Map<String, Object> params) {
        PayWebDialog.getInstance(context, payWay, payUrl, params, new PayCallback() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onError(String msg) {
                payFail(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the wft channels report through activity results; results for other pay types are
        // ignored here.
        if ("wftpay".equals(currentPayType) || "xcxpay".equals(currentPayType)) {
            Bundle extra = data == null ? null : data.getExtras();
            // A missing intent or missing extras counts as a failure rather than being ignored.
            if (extra == null) {
                payFail("getExtas data is null...");
                return;
            }
            String respCode = extra.getString("resultCode");
            // The match is case-insensitive, so "SUCCESS" also counts; any other code, empty or
            // null included, is passed on as the failure message.
            if (!TextUtils.isEmpty(respCode) && "success".equalsIgnoreCase(respCode)) {
                paySuccess();
            } else {
                payFail(respCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the activity, the resume is forwarded only for zwxpay and only once the
        // helper exists, so the helper can check the payment's result.
        if (!TextUtils.isEmpty(currentPayType) && (currentPayType.equals("zwxpay"))) {
            if (zwxPayHelper != null) {
                zwxPayHelper.onResume();
            }
        }
    }

    // pay success.
    private void paySuccess() {
        // Reports success and then closes the activity, so each successful flow ends here.
        PayImpl.getInstance().paySuccess();
        finish();
    }

    // pay use failed or cancel.
    private void payFail(String msg) {
        // Reports the message as the failure reason and closes the activity, ending the flow the
        // same way paySuccess does.
        PayImpl.getInstance().payFail(msg);
        finish();
    }
}
