/*
 * Hosts a web game in an X5WebView and connects it to the XmwMatrix SDK for init, login, logout,
 * payment, role reporting and exit. The page calls the bridge methods of MJavascriptInterface,
 * which is registered under the name "android". Those methods switch to the UI thread and invoke
 * XmwMatrix. The SDK callbacks answer the page by loading a javascript: URL that calls
 * javaCallBack with a JSON object whose "func" field names the event. The init flag is set once
 * the page first calls regsuccess; it decides whether regsuccess runs setup again and whether Back
 * runs the SDK exit flow or just finishes.
 */
package com.renvefen.h5.stoneage.xmw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.renvefen.h5.stoneage.xmw.utils.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * mContext and thisObj both hold this activity; mContext is handed to the WebView and the SDK,
     * and close casts it back to Activity.
     */
    Context mContext;
    private Activity thisObj;
    /**
     * Created in gameStart; every javaCallBack reply and onDestroy use it, so they rely on
     * gameStart having run in onCreate.
     */
    X5WebView mWebView;

    /**
     * Replaced on each bridge pay call and read later by xmwPay on the UI thread, so it holds the
     * latest order.
     */
    private PayInfo payInfo;

    /**
     * Both views are inflated from activity_load and cover the screen until the first regsuccess
     * hides them.
     */
    private View btnView;
    private View topView;

    private String TAG = "[ShiQi]";

    /**
     * Set to true in initXmw and never reset, so it marks that the page has reported regsuccess at
     * least once.
     */
    private boolean init = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // The loading overlay is shown first, before the SDK setup and the WebView creation below.
        btnView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_load, null);
        RelativeLayout.LayoutParams layoutParamsOut = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(btnView, layoutParamsOut);
        mContext = this;
        thisObj = this;
        //初始化
        XmwMatrix.getInstance().initxmw(MainActivity.this,initCallback,false);
        XmwMatrix.getInstance().onCreate(this);
        gameStart();
    }

    private void gameStart() {
        Log.d("app", "gameStart");
        mWebView = new X5WebView(mContext, null);
        mWebView.getX5WebViewExtension();
        // The channel name from the string resources is sent twice, as the query parameters
        // channelName and td_channelid.
        String channelName = MainActivity.this.getString(R.string.channel_name);
        Log.d(TAG, "channelName:" + channelName);
        //加载url
        mWebView.loadUrl("https://cdn.game.example/stoneage_android_test_sq_dis/index_https.html?os=x5_android&pf=xmwsq&channelName=" +
                channelName + "&td_channelid=" + channelName);
        //把自己注入到Js中
        MJavascriptInterface mji = new MJavascriptInterface(mContext);
        // Page script reaches the bridge through the object named android; only methods marked
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(mji, "android");
        //添加到布局
        setContentView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // setContentView replaces the content views, so a fresh copy of the loading overlay is
        // added on top of the WebView.
        topView = LayoutInflater.from(thisObj).inflate(R.layout.activity_load, null);
        RelativeLayout.LayoutParams layoutParamsOut1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(topView, layoutParamsOut1);
    }

    /**
     * 初始化回调
     */
    public XmwIDispatcherCallback initCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String data) {
            // Only logs; the page is told initSuccess by initXmw, not here.
            Log.e("000","onFinished"+code+"--"+data);
        }
    };


    /**
     * 初始化星盟SDK
     */
    public void initXmw(){
        //添加切换账号监听器
        XmwMatrix.getInstance().setChangeUserCallBack(new XmwIDispatcherCallback() {
            @Override
            public void onFinished(int error_code, String data) {
                // Any account-switch event from the SDK, whatever error_code it carries, is
                // reported to the page as changeUserSuccess.
                Log.e("ChangeUserCallBack : ", "error_code : " + error_code + ":  data : " + data);
                JSONObject object = new JSONObject();
                try {
                    object.put("func", "changeUserSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String objValue = object.toString();
                System.out.println(objValue);
                // SDK callbacks may arrive off the main thread, and WebView calls must run on the
                // UI thread, so the reply is posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // objValue is a JSON object literal, so the URL becomes
                        // javascript:javaCallBack({"func":"changeUserSuccess"}).
                        mWebView.loadUrl("javascript:javaCallBack(" + objValue + ")");
                    }
                });
            }
        });
        // init is set before the reply, so a later regsuccess takes its first branch and only
        // resends initSuccess.
        init = true;
        JSONObject object = new JSONObject();
        try {
            object.put("func", "initSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String objValue = object.toString();
        System.out.println(objValue);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:javaCallBack(" + objValue + ")");
            }
        });
    }

    /**
     * 星盟支付
     */
    public void xmwPay(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // payInfo is read when this runnable runs, so it is whatever pay stored most
                // recently.
                XmwMatrix.getInstance().invokePay(mContext,payCallback,payInfo);
            }
        });
    }

    /**
     * 付费回调
     */
    public XmwIDispatcherCallback payCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String data) {
            Log.e(TAG, "code:" + code + " data:" + data);
            // Each branch only logs; no payment result of any code is passed back to the page.
            if (code == 99) {
                Log.e(TAG, "code:" + code + " data:" + data);
            } else if (code == 1) {
                Log.e(TAG, "code:" + code + " data:" + data);
            } else if (code == 0) {
                Log.e(TAG, "code:" + code + " data:" + data);
            }
        }
    };

    /**
     * 登录星盟
     */
    public void loginXmw(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XmwMatrix.getInstance().invokeLogin(mContext, loginCallback,false);
            }
        });

    }

    /**
     * 登录回调
     */
    public XmwIDispatcherCallback loginCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String data) {
            // Code 99 is a cancel and gets no reply, so the page hears nothing.
            if (code == 99) {
                //login cancel
            } else {
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing key yields "", and then no reply is sent; for data
                    // {"authorization_code":"abc"} the page receives
                    // {"func":"loginSuccess","auth_code":"abc"}.
                    String authorization_code = json.optString("authorization_code","");
                    if (!"".equalsIgnoreCase(authorization_code)){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("func", "loginSuccess");
                            object.put("auth_code", authorization_code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String objValue = object.toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:javaCallBack(" + objValue + ")");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Data that is not JSON is printed and dropped without telling the page.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 登出星盟
     */
    public void loginoutXmw(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout result sends the same changeUserSuccess message as an account switch,
                // whatever code it carries.
                XmwMatrix.getInstance().logoutXMW(mContext, new XmwIDispatcherCallback() {
                    @Override
                    public void onFinished(int code, String data) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("func", "changeUserSuccess");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String objValue = object.toString();
                        System.out.println(objValue);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:javaCallBack(" + objValue + ")");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     *
     * 游戏关闭回调
     */
    public XmwIDispatcherCallback exitCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int error_code, String data) {
            // Only code 0 ends the app; for 1 and any other code the result is printed and the
            // game keeps running.
            if (error_code == 0) {
                System.out.println("code:" + error_code + "data:" + data);
                try{
                    // Kills this process directly instead of finishing the activity through the
                    // lifecycle.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else if (error_code == 1) {
                System.out.println("code:" + error_code + "data:" + data);
            } else {
                System.out.println("code:" + error_code + "data:" + data);
            }
        }
    };

    /**
     * javascript 和Java通信
     */
    public class MJavascriptInterface {
        private Context NContext;

        public MJavascriptInterface(Context context) {
            NContext = context;
        }

        /**
         * Empty; page calls to loadComplete have no effect.
         */
        @JavascriptInterface
        public void loadComplete() {
        }

        @JavascriptInterface
        public void regsuccess() {
            // Bridge methods run on a WebView background thread, so every view and WebView change
            // below is posted to the UI thread.
            if (init){
                JSONObject object = new JSONObject();
                try {
                    object.put("func", "initSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String objValue = object.toString();
                System.out.println(objValue);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:javaCallBack(" + objValue + ")");
                    }
                });
            }else {
                //隐藏加载按钮
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides both overlays on the first regsuccess only; later calls take the
                        // init branch and skip this.
                        btnView.setVisibility(View.GONE);
                        topView.setVisibility(View.GONE);
                    }
                });
                // Registers the account-switch listener, sets init and posts initSuccess to the
                // page.
                initXmw();
            }
        }

        @JavascriptInterface
        public void loginout() {
            loginoutXmw();
        }

        @JavascriptInterface
        public void login() {
            loginXmw();
        }

        @JavascriptInterface
        public void pay(String json_string) {

            try {
                // optString turns each missing key into "", so absent fields reach PayInfo as
                // empty strings; amount is passed on as text, unparsed.
                JSONObject json = new JSONObject(json_string);
                String serial = json.optString("serial");
                String amount = json.optString("amount");
                String app_subject = json.optString("app_subject");
                String app_description = json.optString("app_description");
                String app_ext1 = json.optString("app_ext1");
                String app_ext2 = json.optString("app_ext2");
                String app_order_id = json.optString("app_order_id");
                String app_user_id = json.optString("app_user_id");
                String notify_url = json.optString("notify_url");
                // A new PayInfo is built on each call, so no field from an earlier order carries
                // over.
                payInfo = new PayInfo();
                payInfo.setPurchase_serial(serial);
                payInfo.setAmount(amount);
                payInfo.setNotify_url(notify_url);
                payInfo.setApp_subject(app_subject);
                payInfo.setApp_description(app_description);
                payInfo.setApp_ext1(app_ext1);
                payInfo.setApp_ext2(app_ext2);
                payInfo.setApp_order_id(app_order_id);
                payInfo.setApp_user_id(app_user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the try block, so xmwPay runs with whatever payInfo now holds.
            xmwPay();

        }

        @JavascriptInterface
        public void upRole(String json_string) {
            try {
                JSONObject json = new JSONObject(json_string);
                // roleId is stored as the account id, and profession is always set to "".
                String roleId = json.optString("roleId");
                String serverId = json.optString("serverId");
                String serverName = json.optString("serverName");
                String roleName = json.optString("roleName");
                String roleLevel = json.optString("roleLevel");
                String vip = json.optString("vip");
                String gold = json.optString("gold");
                String diamond = json.optString("diamond");
                String type = json.optString("type");

                GameRoleInfo gameRole = new GameRoleInfo();
                gameRole.setAccountid(roleId);
                gameRole.setServerid(serverId);
                gameRole.setServername(serverName);
                gameRole.setRolename(roleName);
                gameRole.setRolelv(roleLevel);
                gameRole.setRolevip(vip);
                gameRole.setGold(gold);
                gameRole.setDiamond(diamond);
                gameRole.setProfession("");
                // A type of "upLevel" goes to upDataRole; any other value, including a missing
                // type, goes to setGameRole.
                if ("upLevel".equals(type)){
                    XmwMatrix.getInstance().upDataRole(gameRole);
                }else {
                    XmwMatrix.getInstance().setGameRole(gameRole);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty; page calls to sendToNative have no effect.
         */
        @JavascriptInterface
        public void sendToNative() {
        }
    }

    /******************************** ########后台处理部分###### ******************************/
    @Override
    protected void onPause() {
        super.onPause();

        // Each lifecycle callback calls super first and then forwards to the matching XmwMatrix
        // method.
        XmwMatrix.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XmwMatrix.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XmwMatrix.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XmwMatrix.getInstance().onStop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to the SDK, for requests it may have made through
        // this activity.
        XmwMatrix.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        XmwMatrix.getInstance().onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first Back event is handled; auto-repeats of a held key fall through to
            // return false.
            if (event.getRepeatCount() == 0) {

                // After init, Back runs the SDK exit flow and exitCallback decides whether the app
                // ends; before init, the activity finishes after 300 ms.
                if (init){
                    close();
                }else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300L);
                }

                return true;
            }
        }
        // Other keys are not passed to super; returning false leaves them unhandled here.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XmwMatrix.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the SDK can finish its own flows.
        XmwMatrix.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XmwMatrix.getInstance().onDestroy(this);
        // The WebView is destroyed after the SDK teardown; it exists because gameStart always runs
        // in onCreate.
        mWebView.destroy();
    }

    /**
     * 游戏关闭，注销游戏
     */
    private void close(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the SDK exit on the UI thread, and its result arrives in exitCallback.
                XmwMatrix.getInstance().exitXMW((Activity) mContext, exitCallback);
            }
        });

    }
}
