/*
 * Shows a web page inside a dialog and gives page scripts a bridge object (AndroidForJs) that they
 * call with an action name and a JSON string. The constructor inflates the layout, runs initView
 * and then initData (which loads the URL), and shows the dialog only while the activity is alive;
 * onStart sizes the window on every start. File-chooser requests from the page are held in
 * uploadMessage or uploadMessageAboveL until the host app, prompted through OnChoosePhotoListener,
 * calls getPhotoResult. Replies go back to the page through callJsMethod, which runs a javascript:
 * URL on the UI thread only when the current page's host is sdkPageHost or the SDK base URL's
 * host.
 */
package com.rallabex.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.download.SystemDownload;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.impl.VisitorImpl;
import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.base.web.WanWebChromeClient;
import com.rallabex.sdk.base.web.WanWebViewClient;
import com.rallabex.sdk.base.web.WebHelper;

import java.util.HashMap;
import java.util.Map;

public class WebDialog extends Dialog {
    /**
     * Created once in initView and registered with the WebView under WebHelper.JsName; page
     * scripts reach H5GameMutually through that name.
     */
    private AndroidForJs androidForJs;
    private WebView webView;
    private RelativeLayout rlTitle;
    private Activity context;
    private TextView tvTitle;
    private ImageView imgBack;
    /**
     * Pending callback from the openFileChooser overloads; it holds one Uri or null and is cleared
     * once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with a one-element array or null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private String url;
    private String titleText;
    private ProgressBar progressBar;
    private OnChoosePhotoListener choosePhotoListener;
    /**
     * When true, setDialogWindow ignores the computed width and height and fills the screen; the
     * computed gravity is still set.
     */
    private boolean isFullScreen = false;
    /** SDK 打开本窗口的页面域名 */
    private String sdkPageHost;

    /**
     * Stays true until progress first reaches 100; after that onProgressChanged no longer updates
     * the bar, so later navigations show none.
     */
    private boolean isFirst = true;

    /**
     * Order matters: setContentView must run before the findViewById calls, and initView must
     * create webView before initData calls loadUrl on it.
     */
    private WebDialog(Activity context, String url, boolean isFullScreen,String titleText) {
        super(context, ResourceUtil.getResStyle("wand_style_dialog"));
        this.titleText = titleText;
        this.url = url;
        this.context = context;
        this.isFullScreen = isFullScreen;
        // String.valueOf keeps a null url from being passed to Uri.parse.
        this.sdkPageHost = Uri.parse(String.valueOf(url)).getHost();
        setContentView(ResourceUtil.getLayoutId("wan_dialog_web"));
        initView();
        initData();
        // With a null or finishing activity the dialog is built but never shown, so callers may
        // get a hidden instance.
        if (context != null && !context.isFinishing()) {
            show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizing here rather than in the constructor reapplies the layout each time the dialog
        // starts, against the screen size at that moment.
        setDialogWindow();
    }

    /**
     * The empty title makes initData hide the title bar.
     */
    public static WebDialog getInstance(Activity context, String url) {
        return new WebDialog(context, url, false,"");
    }

    public static WebDialog getFullScreenDialog(Activity context, String url) {
        return new WebDialog(context, url, true,"");
    }

    /**
     * The only factory that can show the title bar, because initData shows rlTitle only for a
     * non-empty titleText.
     */
    public static WebDialog getFullScreenDialog(Activity context, String url,String titleText) {
        return new WebDialog(context, url, true,titleText);
    }

    /** 设置window属性 */
    private void setDialogWindow() {
        int width;
        int height;
        int gravity;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Portrait example: on a 1080x2340 screen the dialog is 1080 wide, 2340*65/100 = 1521
        // high, and sits at the bottom. Integer division truncates.
        boolean isHorizontal = screenWidth > screenHeight;
        if (!isHorizontal) {
            width = ScreenUtils.getScreenWidth();
            height = ScreenUtils.getScreenHeight();
            height = height * 65 / 100;
            gravity = Gravity.BOTTOM;
        } else {
            width = ScreenUtils.getScreenWidth();
            width = width * 40 / 100;
            height = LayoutParams.MATCH_PARENT;
            gravity = Gravity.LEFT;
        }
        // Full screen overrides only the size. The gravity chosen above is still written on the
        // next step.
        if (isFullScreen) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(width, height);
        }
        getWindow().getAttributes().gravity = gravity;
        CommonUtils.setDialogAnim(getWindow());
    }

    /**
     * Sets up the WebView through WebHelper, makes its background transparent so the window shows
     * through until the page paints, and installs the bridge, a download listener and the clients.
     */
    @SuppressLint("AddJavascriptInterface") public void initView() {
        webView = findViewById(ResourceUtil.getResId("wan_web_content"));
        progressBar = findViewById(ResourceUtil.getResId("wan_progress_web_bar"));
        // The null check keeps a single bridge instance if initView is called again.
        if (androidForJs == null) {
            androidForJs = new AndroidForJs();
        }
        WebHelper.init(context, webView);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.addJavascriptInterface(androidForJs, WebHelper.JsName);
        // Both overrides only call super, so page-load handling is whatever WanWebViewClient does.
        webView.setWebViewClient(new WanWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Only the URL is passed to SystemDownload; user agent, disposition, MIME type and length
        // are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition,
                                        String mimeType,
                                        long contentLength) {
                ToastUtil.showShort("正在下载...");
                SystemDownload.startDownload(url);
            }
        });
        webView.setWebChromeClient(new WanWebChromeClient() {
            // Each chooser entry point stores its callback and then asks the listener; the page
            // waits until getPhotoResult answers.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                choosePhoto();
            }

            @Override
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                choosePhoto();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                uploadMessage = valueCallback;
                choosePhoto();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                choosePhoto();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar tracks only the first load; see isFirst.
                if (isFirst) {
                    showProgressBar(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * Without a listener nothing is launched, and the stored callback waits until getPhotoResult
     * is called.
     */
    private void choosePhoto() {
        if (choosePhotoListener != null) {
            choosePhotoListener.choosePhoto();
        }
    }

    /**
     * 拍照接口
     */
    public void setOnChoosePhotoListener(OnChoosePhotoListener choosePhotoListener) {
        this.choosePhotoListener = choosePhotoListener;
    }

    /**
     * 设置图片回调 到h5
     *
     * @param isSuccess 如果失败 设置为null即可
     * @param path      图片路径
     */
    public void getPhotoResult(boolean isSuccess, Uri path) {
        // On success only one callback is answered, the array one first. For example, if both are
        // pending, uploadMessageAboveL gets [path] and uploadMessage stays pending. On failure
        // every pending callback gets null.
        if (isSuccess) {
            if (uploadMessageAboveL != null) {
                Uri[] results = new Uri[1];
                results[0] = path;
                uploadMessageAboveL.onReceiveValue(results);
                // Clearing after answering means a repeat call with nothing pending does nothing.
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(path);
                uploadMessage = null;
            }
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    private void showProgressBar(int newProgress) {
        // Reaching 100 hides the bar and ends the first-load phase for good.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            isFirst = false;
        } else {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        rlTitle = findViewById(ResourceUtil.getResId("wan_rl_web_title"));
        tvTitle = findViewById(ResourceUtil.getResId("wan_tv_web_title"));
        imgBack = findViewById(ResourceUtil.getResId("wan_img_web_title_back"));
        // The back arrow closes the whole dialog; it does not navigate back in the WebView
        // history.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty title hides the title bar, which is the case for both two-argument
        // factories.
        if (!TextUtils.isEmpty(titleText)) {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
        LogUtil.i(url);
        // Loading comes last so that the title views and clients are already in place.
        webView.loadUrl(url);
    }

    /**
     * Joins the parameters with commas into one string and calls methodName with it as a single
     * quoted argument. For example, ("a","b") becomes javascript:fn('a,b'), and no parameters
     * become fn('').
     */
    private void callJsMethod(final String methodName, String... methodParam) {
        if (TextUtils.isEmpty(methodName)) {
            LogUtil.e("JsMethod is null!!!");
            return;
        }
        final StringBuilder paramContent = new StringBuilder();
        if (methodParam != null) {
            int paramLength = methodParam.length;
            if (paramLength > 0) {
                for (int i = 0; i < paramLength; i++) {
                    if (i == 0) {
                        paramContent.append(methodParam[i]);
                    } else {
                        paramContent.append(",");
                        paramContent.append(methodParam[i]);
                    }
                }
            }
        }
        // The WebView must be used on the UI thread, and bridge methods run on a WebView
        // background thread, so the call is posted through the activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只回答 SDK 的页面：当前页面须在打开本窗口的页面域名或 SDK 服务器域名下
                String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
                // If neither host matches, the call is dropped silently and the page gets no
                // reply.
                if (host == null || !(host.equals(sdkPageHost) || host.equals(Uri.parse(MetaManager.instance().getSdkBaseUrl()).getHost()))) {
                    return;
                }
                // 转义后作为单引号JS字符串传入
                String escapedParam = paramContent.toString().replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are escaped before quotes so the backslashes added for quotes are
                // not doubled. For example, it's becomes fn('it\'s').
                String jsMethod = String.format("javascript:%s('%s')", methodName,
                        escapedParam);
                // Only the method name is logged; the payload, which may hold a token, is not.
                LogUtil.i("javascript:" + methodName);
                webView.loadUrl(jsMethod);
            }
        });
    }

    /**
     * The implementer launches a picker and must finish by calling getPhotoResult, or the page's
     * chooser callback is never answered.
     */
    public interface OnChoosePhotoListener {
        void choosePhoto();
    }

    public class AndroidForJs {
        /**
         * Dispatches on action; an action with no case falls to default and is ignored. Fields are
         * read from json through JsonUtils by key.
         */
        @JavascriptInterface public void H5GameMutually(String action, String json) {
            LogUtil.i("-----------H5GameMutually-------------");
            LogUtil.i("action : " + action);
            switch (action) {
                case "getExtraData": //获取额外参数
                    getExtraData();
                    break;
                case "toggleFullWindow": //全屏H5窗口
                    // Type "1" opens a new full-screen dialog at url and leaves this one open; any
                    // other type closes this dialog.
                    String type = JsonUtils.getStringValue(json, "type");
                    String url = JsonUtils.getStringValue(json, "url");
                    if ("1".equals(type)) {
                        showFullScreen(url);
                    } else {
                        closeWebView();
                    }
                    break;
                case "closeFloatWindow":  //关闭H5窗口
                    closeWebView();
                    break;
                case "switchUser":   //H5界面登出
                    logout();
                    break;
                case "tokenInvaild": //token失效
                    // Marks the login token invalid before closing, so the state changes even if
                    // the dialog is already gone.
                    LoginImpl.getInstance().setTokenInVail();
                    closeWebView();
                    break;
                case "uploadAvatar": //上传头像
                    String avatarUrl = JsonUtils.getStringValue(json, "avatar_url");
                    CommonUtils.downloadUserAvatar(avatarUrl);
                    break;
                case "copy": //复制
                    String info = JsonUtils.getStringValue(json, "content");
                    CommonUtils.copy(info);
                    ToastUtil.showShort("已复制");
                    break;
                case "editPassword": //修改密码
                    // An empty password only logs and returns, leaving the saved accounts
                    // unchanged.
                    String newPassword = JsonUtils.getStringValue(json, "newPassword");
                    if (TextUtils.isEmpty(newPassword)) {
                        LogUtil.e("web newPassWord is empty");
                        return;
                    }
                    // Login type 1 updates the first entry of the account list; any other type
                    // updates the first entry of the phone list. Both pass "0" as the third
                    // argument.
                    int loginType = LoginImpl.getInstance().getLoginType();
                    if (loginType == 1) {
                        String account =
                                HistoryAccountImpl.getInstance().getAccountList().get(0);
                        HistoryAccountImpl.getInstance().addNewAccount(account, newPassword, "0");
                    } else {
                        String account = HistoryAccountImpl.getInstance().getPhoneList().get(0);
                        HistoryAccountImpl.getInstance().addNewPhone(account, newPassword, "0");
                    }
                    break;
                case "setPhone": //绑定手机号
                    // Binding a phone only logs the values and changes no state.
                    String phoneBindType = JsonUtils.getStringValue(json, "type");
                    String phone = JsonUtils.getStringValue(json, "phone");
                    LogUtil.i("setPhone -- > phoneBindType: " + phoneBindType + " phone:" + phone);
                    break;
                case "openQQ": //唤起QQ
                    String qq = JsonUtils.getStringValue(json, "qq");
                    CommonUtils.openQQ(context, qq);
                    break;
                case "callHotline": //拨打电话
                    String telephone = JsonUtils.getStringValue(json, "telephone");
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; starting it from the activity needs no new-task flag.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
                    break;
                case "openBigPicture": //查看大图
                    // Pictures and videos open the same way as toggleFullWindow with type "1": a
                    // new full-screen web dialog at the given URL.
                    String pictureUrl = JsonUtils.getStringValue(json, "picture_url");
                    showFullScreen(pictureUrl);
                    break;
                case "openBigVideo": //播放视频
                    String videoUrl = JsonUtils.getStringValue(json, "video_url");
                    showFullScreen(videoUrl);
                    break;
                case "setIdCard": //绑定身份证
                    String uid = JsonUtils.getStringValue(json, "uid");
                    // Marks identity as verified (status 1) only for a logged-in user.
                    if (LoginImpl.getInstance().isLogin()) {
                        LoginImpl.getInstance().getUserInfo().setIdentify_status(1);
                    }
                    break;
                case "resetUser": //重命名
                    uid = JsonUtils.getStringValue(json, "uid");
                    String name = JsonUtils.getStringValue(json, "name");
                    String password = JsonUtils.getStringValue(json, "password");
                    // For a logged-in user, replaces the top history account with the new name and
                    // password, then reports visitor real-name success.
                    if (LoginImpl.getInstance().isLogin()) {
                        HistoryAccountImpl.getInstance().clearTopAccount();
                        HistoryAccountImpl.getInstance().addNewAccount(name, password, "0");
                        VisitorImpl.getInstance().visitorRealNameSucc();
                    }
                    break;
                default:
                    break;
            }
        }

        private void closeWebView() {
            dismiss();
        }

        /**
         * Dismisses the dialog first, then runs the SDK logout.
         */
        private void logout() {
            //登出H5的返回 手动调用登出接口
            closeWebView();
            LoginImpl.getInstance().logout();
        }

        /**
         * Builds seven fields (token, app name, role info, SDK version, channel key, visitor
         * password and a fixed custom value of 1) and sends them as one JSON string to the page's
         * getExtraData function, subject to the host check.
         */
        private void getExtraData() {
            Map<String, Object> info = new HashMap<>(10);
            info.put("token", LoginImpl.getInstance().getUserInfoToken());
            info.put("appName", AppUtils.getAppName());
            info.put("roleInfo", RoleImpl.getInstance().getRoleInfo());
            info.put("version", MetaManager.instance().getSdkVersion());
            info.put("appKey", MetaManager.instance().getChannelKey());
            info.put("visitorPwd", VisitorImpl.getInstance().getVisitorPwd());
            info.put("custom", 1);

            String extraData = JsonUtils.mapToJsonString(info);
            callJsMethod("getExtraData", extraData);
        }

        /**
         * Sends uid, trueName and idCard to the page's setIdCard function, filled from the token,
         * the app name and the role info.
         */
        private void setIdCard() {
            Map<String, Object> info = new HashMap<>(10);
            info.put("uid", LoginImpl.getInstance().getUserInfoToken());
            info.put("trueName", AppUtils.getAppName());
            info.put("idCard", RoleImpl.getInstance().getRoleInfo());
            String extraData = JsonUtils.mapToJsonString(info);
            callJsMethod("setIdCard", extraData);
        }

        /**
         * Sends uid, name and password to the page's resetUser function, filled from the token,
         * the app name and the role info.
         */
        private void resetUser() {
            Map<String, Object> info = new HashMap<>(10);
            info.put("uid", LoginImpl.getInstance().getUserInfoToken());
            info.put("name", AppUtils.getAppName());
            info.put("password", RoleImpl.getInstance().getRoleInfo());
            String extraData = JsonUtils.mapToJsonString(info);
            callJsMethod("resetUser", extraData);
        }

        /**
         * 显示全屏H5页面
         */
        private void showFullScreen(final String url) {
            // Dialogs and WebViews must be created on the UI thread, and this is reached from a
            // bridge thread. The new dialog shows itself in its constructor, and this dialog stays
            // open beneath it.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 页面给的地址：仍只认打开本窗口的 SDK 页面域名
                    getFullScreenDialog(context, url).sdkPageHost = sdkPageHost;
                }
            });
        }
    }
}
