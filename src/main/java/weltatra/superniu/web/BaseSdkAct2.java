/*
 * Hosts a game web page in an X5 WebView and connects it to the WeltatraSuper SDK. A subclass
 * supplies the views, app info and game URL, then calls init(), which starts SDK init, sets up the
 * WebView and registers the "nngame_obj" bridge that page scripts call. SDK results arrive in
 * mNiuSuperSDKListener, and most page calls are posted to handler, so login, login-result
 * delivery, role reports and URL loads run on the handler's thread. Results go back to the page as
 * javascript: URLs that call sdkLoginResult or sdkPayResult. The role fields are shared between
 * the bridge methods and the ROLE_POST message, and every lifecycle callback is also passed to the
 * SDK.
 */
package weltatra.superniu.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import weltatra.superniu.android.sdk.open.NiuSuperActionType;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.web.bean.AppInfoBean;
import weltatra.superniu.web.dialog.TestUrlDialog;
import weltatra.superniu.web.dialog.WebAlertDialog;
import weltatra.superniu.web.js.DemoH5GamJavascriptLocalObj;
import weltatra.superniu.web.utils.ChannelUtil;
import weltatra.superniu.web.utils.LogUtil;
import weltatra.superniu.web.utils.SDKBackInterface;
import weltatra.superniu.web.utils.ScreenShotListenManager;
import weltatra.superniu.web.utils.permiss.PermissionInterface;

public abstract class BaseSdkAct2 extends Activity implements PermissionInterface {
    /**
     * The "what" codes that handleMessage switches on. Each value is distinct, so each message
     * runs exactly one case.
     */
    protected static final int DO_LOGIN = 2;
    protected static final int LOAD_URL = 5;
    protected static final int LOGIN_RESULT = 3;
    protected static final int LOGOUT = 1;
    protected static final int ROLE_POST = 4;
    /**
     * Because the retry check uses a post-increment, the counter is compared before it grows: 0, 1
     * and 2 pass and 3 fails. That gives three delayed retries, and a fourth failure only shows
     * the toast and calls initFailure.
     */
    private static final int INIT_RETRY_MAX = 3;
    private static final long INIT_RETRY_DELAY = 3000;
    private TestUrlDialog dialog;
    DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr;
    /**
     * Set to an empty instance by initSDK, then replaced by setInfo with the most recent report it
     * submitted.
     */
    protected NiuSuperUpLoadData mNiuSuperUpLoadData;
    /**
     * The role fields are written by the page's sdkRoleInfo calls and read when a ROLE_POST
     * message is handled.
     */
    protected long power;
    protected String roleId;
    protected int roleLevel;
    protected String roleName;
    private ScreenShotListenManager screenShotListenManager;
    SDKBackInterface sdkBackItr;
    protected String zoneId;
    protected String zoneName;
    private boolean isHasScreenShotListener = false;
    private boolean isOpenScreenShotListen = true;
    private long lastSavePicTime = 0;
    private boolean isLoadErr = false;
    /**
     * Holds the URL that loadWeb last resolved through getGameUrl2.
     */
    private String gameUrl = "";
    private Boolean showLogin = false;
    /**
     * When true, getGameUrl2 returns testUrl instead of the subclass URL, and initSDK turns on the
     * SDK debug flag.
     */
    private Boolean isTestMode = false;
    private String testUrl = "";
    /**
     * Replaced in init by the value from getAppInfo.
     */
    protected Boolean isAutoLogin = true;
    Boolean firstLogin = false;
    public Context ctx = this;
    /**
     * Set to true only by the init-success branch of the listener. Until then doLoginResult logs
     * and returns without telling the page anything.
     */
    protected boolean isInit = false;
    /**
     * The creation time sent with each role report. While it is empty, setInfo uses the current
     * time in seconds.
     */
    protected String roleCTime = "";
    /**
     * The last user id that was sent to the page together with a non-empty token.
     */
    protected String preUserId = "";
    /**
     * 0 means no nonzero level has been reported since the last login result. setInfo uses it to
     * pick the upload type, and doLoginResult resets it.
     */
    protected int roleLevelCode = 0;
    protected boolean isFromGameCenter = false;
    protected boolean isPostRoleFirstTime = true;
    /**
     * The uptime in ms of the last login call that doLogin let through, used to ignore repeated
     * taps.
     */
    protected long lastClickTime = 0;
    private int initRetryCount = 0;
    /**
     * The SDK calls finishProcess with a result code and a Bundle, and the message text is read
     * from the "supersdkmsg" key. Several codes only show that text as a toast, and unlisted codes
     * are ignored.
     */
    protected NiuSuperSDKListener mNiuSuperSDKListener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int resultCode, Bundle bundle) {
            String msg = bundle.getString("supersdkmsg");
            switch (resultCode) {
                case 66173000:
                    LogUtil.getInstance().log("登录成功");
                    // LOGIN_RESULT runs doLoginResult(false). The page gets the stored credentials,
                    // and a missing token is reported without starting a new login.
                    BaseSdkAct2.this.handler.sendEmptyMessage(LOGIN_RESULT);
                    // The LOGIN_RESULT message is only queued. When this runs on the main thread,
                    // loginSuc therefore runs before doLoginResult.
                    if (BaseSdkAct2.this.sdkBackItr != null) {
                        BaseSdkAct2.this.sdkBackItr.loginSuc("登录成功");
                        return;
                    }
                    return;
                case 66173001:
                    LogUtil.getInstance().log("注销成功：" + msg);
                    // On logout the web view is hidden if login-screen mode is on, the game URL is
                    // reloaded and the login view goes to state 2. Both state methods are empty
                    // hooks here.
                    if (BaseSdkAct2.this.getShowLogin()) {
                        BaseSdkAct2.this.setWebViewState(false);
                    }
                    BaseSdkAct2.this.loadWeb();
                    BaseSdkAct2.this.setLoginViewState(2);
                    return;
                case 66173002:
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    return;
                case 66173003:
                    LogUtil.getInstance().log("支付成功" + msg);
                    if (BaseSdkAct2.this.sdkBackItr != null) {
                        BaseSdkAct2.this.sdkBackItr.paySuc(msg);
                    }
                    // The SDK text is escaped so a quote or newline cannot end the JS string
                    // early. For example, it's becomes it\'s, giving
                    // sdkPayResult('success','it\'s',''). A missing key gives null, which
                    // concatenation writes as null.
                    String loadUrl = "javascript:sdkPayResult('success','" + escapeJs(msg) + "','')";
                    BaseSdkAct2.this.getWebView().loadUrl(loadUrl);
                    return;
                case 66173005:
                    LogUtil.getInstance().log("初始化成功");
                    // isInit is set before loadWeb, so any login result that follows passes
                    // doLoginResult's init check.
                    BaseSdkAct2.this.isInit = true;
                    BaseSdkAct2.this.loadWeb();
                    return;
                case 66173006:
                    LogUtil.getInstance().log("初始化失败");
                    // An init failure tries init again after INIT_RETRY_DELAY ms, at most
                    // INIT_RETRY_MAX times. initSDK only calls the SDK while the network check passes.
                    if (BaseSdkAct2.this.initRetryCount++ < INIT_RETRY_MAX) {
                        // The retry is skipped when the activity is finishing by the time the
                        // delay ends.
                        BaseSdkAct2.this.handler.postDelayed(() -> {
                            if (!BaseSdkAct2.this.isFinishing()) BaseSdkAct2.this.initSDK();
                        }, INIT_RETRY_DELAY);
                    }
                    // The toast and the initFailure callback happen on every failure, including
                    // those after the retries are used up.
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    if (BaseSdkAct2.this.sdkBackItr != null) {
                        BaseSdkAct2.this.sdkBackItr.initFailure();
                        return;
                    }
                    return;
                case 66173007:
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    return;
                case 66173008:
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    return;
                case 66173009:
                    LogUtil.getInstance().log("登录失败：" + msg);
                    // A failed login sets the login view to state 1 and queues LOGIN_RESULT. With
                    // no token stored, doLoginResult(false) then reports code 0 to the page.
                    BaseSdkAct2.this.setLoginViewState(1);
                    BaseSdkAct2.this.handler.sendEmptyMessage(LOGIN_RESULT);
                    if (BaseSdkAct2.this.sdkBackItr != null) {
                        BaseSdkAct2.this.sdkBackItr.loginFailure(msg);
                        return;
                    }
                    return;
                case 66173010:
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    return;
                case 66173011:
                    WeltatraSuper.getInstance().doExitGame(BaseSdkAct2.this.ctx);
                    return;
                // This code is received and deliberately does nothing.
                case 66173012:
                    return;
                case 66173013:
                    LogUtil.getInstance().log("支付失败" + msg);
                    if (BaseSdkAct2.this.sdkBackItr != null) {
                        BaseSdkAct2.this.sdkBackItr.payFailure(msg);
                    }
                    String loadUrl2 = "javascript:sdkPayResult('failure','" + escapeJs(msg) + "','')";
                    BaseSdkAct2.this.getWebView().loadUrl(loadUrl2);
                    return;
                case 66173014:
                    Toast.makeText(BaseSdkAct2.this.ctx, msg, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    };
    @SuppressLint({"HandlerLeak"})
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGOUT:
                    WeltatraSuper.getInstance().logout(BaseSdkAct2.this.ctx);
                    return;
                case DO_LOGIN:
                    BaseSdkAct2.this.doLogin();
                    return;
                case LOGIN_RESULT:
                    BaseSdkAct2.this.doLoginResult(false);
                    return;
                case ROLE_POST:
                    // Reads the role fields when the message is handled. The page's role calls post
                    // their own values instead, so two quick calls each report their own role.
                    BaseSdkAct2.this.setInfo(BaseSdkAct2.this.roleId, BaseSdkAct2.this.roleName, BaseSdkAct2.this.roleLevel, BaseSdkAct2.this.zoneId, BaseSdkAct2.this.zoneName, BaseSdkAct2.this.power);
                    return;
                case LOAD_URL:
                    BaseSdkAct2.this.setWebViewState(true);
                    // msg.obj must be a String URL. The web view is shown first, so the page is
                    // visible when the javascript: call runs.
                    BaseSdkAct2.this.getWebView().loadUrl((String) msg.obj);
                    return;
                default:
                    return;
            }
        }
    };

    /** Escapes a value for use inside a single-quoted JavaScript string literal. */
    static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. The other order would double the
        // backslash added for a quote. Example: a'b\c becomes a\'b\\c; quotes-first would give
        // a\\'b\\c, where the quote ends the literal.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Reads the string resource behind the application's label id. Any exception, such as an
     * unknown package or resource, is printed and gives null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * loadWeb and isGameUri both resolve the URL here, so the deep-link host check always matches
     * the URL that is loaded.
     */
    private String getGameUrl2() {
        if (getTestMode()) {
            return this.testUrl;
        }
        return getGameUrl();
    }

    /**
     * Nothing is sent to the SDK while offline; isConnectNet shows its exit dialog instead.
     * Results come back through mNiuSuperSDKListener, and the debug flag follows test mode.
     */
    final void initSDK() {
        if (isConnectNet(this)) {
            WeltatraSuper.getInstance().init(this, getAppInfo().getAppId(), getAppInfo().getAppKey(), getAppInfo().getAppScreen(), this.mNiuSuperSDKListener);
            WeltatraSuper.getInstance().isDebug(getTestMode());
            this.mNiuSuperUpLoadData = new NiuSuperUpLoadData();
        }
    }

    /**
     * An empty role id or name skips the report. The upload type is 4 for level 0, 1 for the first
     * nonzero level since roleLevelCode was last reset (storing that level), and 5 otherwise.
     * Example: after a login result, levels 0, 3, 4 give types 4, 1, 5.
     */
    final void setInfo(String _roleId, String _roleName, int _roleLevel, String _zoneId, String _zoneName, long _power) {
        if (TextUtils.isEmpty(_roleId) || TextUtils.isEmpty(_roleName)) {
            Log.w("DemoH5GameMainAct", "角色为空不进行报道");
            return;
        }
        NiuSuperUpLoadData upLoadData = new NiuSuperUpLoadData();
        if (_roleLevel == 0) {
            upLoadData.setUploadType(4);
        } else if (this.roleLevelCode == 0) {
            upLoadData.setUploadType(1);
            this.roleLevelCode = _roleLevel;
        } else {
            upLoadData.setUploadType(5);
        }
        // As in doLoginResult, a new NiuSuperUserInfo is where the stored user id comes from.
        NiuSuperUserInfo savedUserInfo = new NiuSuperUserInfo();
        // Integer division of epoch ms by 1000 gives whole seconds as text, e.g. 12345678 ms
        // becomes "12345".
        String createTime = "" + (System.currentTimeMillis() / 1000);
        upLoadData.setRoleId(_roleId);
        upLoadData.setRoleName(_roleName);
        upLoadData.setRoleLevel(_roleLevel);
        upLoadData.setUserID(savedUserInfo.getUserId());
        upLoadData.setServerID(_zoneId);
        upLoadData.setServerName(_zoneName);
        upLoadData.setRoleLevelMTime(createTime);
        upLoadData.setPower(_power);
        // Uses the creation time from the latest seven-argument sdkRoleInfo call, or the current
        // seconds if none has been given.
        upLoadData.setRoleCTime(TextUtils.isEmpty(this.roleCTime) ? "" + (System.currentTimeMillis() / 1000) : this.roleCTime);
        WeltatraSuper.getInstance().submitExtendData(this, upLoadData);
        this.mNiuSuperUpLoadData = upLoadData;
    }

    /**
     * The login button is shown on every call, but the SDK login runs only if more than 1000 ms of
     * uptime have passed since the last accepted call. Example: taps at 5000 and 5800 ms are 800
     * ms apart, so the second is only logged. Only accepted taps move lastClickTime.
     */
    protected void doLogin() {
        showLoginBtn();
        long tClickTime = SystemClock.uptimeMillis();
        if (tClickTime - this.lastClickTime > 1000) {
            this.lastClickTime = tClickTime;
            WeltatraSuper.getInstance().login(this);
            return;
        }
        LogUtil.getInstance().log("请不要重复点击调用登录！！！");
    }

    /**
     * Passing true retries the SDK login when no credentials are stored; the handler passes false.
     * roleLevelCode is reset first, so the next nonzero level report counts as the first one
     * again.
     */
    protected void doLoginResult(Boolean doLogin) {
        this.roleLevelCode = 0;
        if (!this.isInit) {
            LogUtil.getInstance().log("!还未初始化");
        } else if (getWebView() == null) {
            LogUtil.getInstance().log("mWebView == null");
        } else {
            NiuSuperUserInfo savedUserInfo = new NiuSuperUserInfo();
            String uid = savedUserInfo.getUserId();
            String token = savedUserInfo.getUserToken();
            String name = savedUserInfo.getNickName();
            // A null or empty nickname falls back to the user id, so a user u1 with no nickname is
            // shown to the page as u1.
            if (name == null || name.equals("")) {
                name = uid;
            }
            String channel = savedUserInfo.getChannel();
            String channelCode = getChannel2();
            int channelAge = savedUserInfo.getUserAge();
            boolean isIdVerify = savedUserInfo.isIdVerify();
            String code = "1";
            String message = "登录成功";
            // Code "1" requires both uid and token to be non-empty. Otherwise the page gets "0"
            // with the same ten-argument call.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                code = "0";
                message = "登录失败";
            }
            // Every argument is wrapped in single quotes, so the boolean and int arrive as strings
            // such as 'true' and '18'.
            String loadUrl = String.format("javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')", code, message, escapeJs(uid), escapeJs(token), escapeJs(name), isIdVerify, channelAge, escapeJs(channel), escapeJs(channelCode), getAppInfo().getAppId());
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                this.preUserId = uid;
                LogUtil.getInstance().log("doLoginResult1:" + loadUrl);
                // The URL is posted as LOAD_URL rather than loaded directly. The WebView is then
                // shown and loaded on the handler thread, after the current message finishes.
                Message msg = new Message();
                msg.what = LOAD_URL;
                msg.obj = loadUrl;
                this.handler.sendMessage(msg);
                return;
            }
            // With doLogin true and credentials missing, a new SDK login starts and the page gets
            // no result this time.
            if (doLogin) {
                WeltatraSuper.getInstance().login(this.ctx);
                return;
            }
            LogUtil.getInstance().log("doLoginResult2:" + loadUrl);
            Message msg2 = new Message();
            msg2.what = LOAD_URL;
            msg2.obj = loadUrl;
            this.handler.sendMessage(msg2);
        }
    }

    protected abstract AppInfoBean getAppInfo();

    /**
     * A non-empty extended channel from ChannelUtil takes priority over the channel stored with
     * the user.
     */
    public String getChannel2() {
        String channel = new NiuSuperUserInfo().getChannel();
        String extendChannel = ChannelUtil.getInstance().getExtendChannel(this);
        if (TextUtils.isEmpty(extendChannel)) {
            return channel;
        }
        return extendChannel;
    }

    protected abstract String getGameUrl();

    protected abstract View getLoginView();

    /**
     * The permission list is non-empty only when the package name contains "samsung" in any letter
     * case. Every other package gets an empty array.
     */
    @Override
    public String[] getPermissions() {
        if (getPackageName().toLowerCase().contains("samsung")) {
            return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_CONTACTS"};
        }
        return new String[0];
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    protected abstract ProgressBar getProgressBar();

    public Boolean getShowLogin() {
        return this.showLogin;
    }

    public Boolean getTestMode() {
        return this.isTestMode;
    }

    /**
     * Current epoch time in whole seconds, as decimal text.
     */
    protected String getTimestamp() {
        return "" + (System.currentTimeMillis() / 1000);
    }

    protected abstract X5WebView getWebView();

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void init() {
        initSDK();
        this.isAutoLogin = getAppInfo().getAutoLogin();
        LogUtil.getInstance().log("是否自动登录:" + this.isAutoLogin);
        // Returning false keeps every navigation inside this WebView instead of handing the link
        // to another app.
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }
        });
        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The bar follows each progress callback. At 100 it is hidden.
                BaseSdkAct2.this.getProgressBar().setProgress(newProgress);
                // 100 means the page has finished loading. GONE also gives up the bar's layout space.
                if (newProgress == 100) {
                    BaseSdkAct2.this.getProgressBar().setVisibility(View.GONE);
                }
            }
        });
        // Storage settings give the page DOM storage, databases and app cache in private app
        // directories. getDir creates these directories when missing, and Long.MAX_VALUE removes
        // the app cache size limit.
        WebSettings settings = getWebView().getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // With multiple windows off, links that ask for a new window load in this same view.
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached pages are used according to normal HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The page reaches these methods through the name nngame_obj. Several of them hand work to
        // handler or runOnUiThread, so SDK and view calls happen on the main thread.
        getWebView().addJavascriptInterface(new DemoH5GamJavascriptLocalObj(new DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback() {
            @Override
            public void sdkLogin() {
                Log.w("DemoH5GameMainAct", "调用登录");
                // Posted so doLogin's view change and debounce run on the handler thread.
                BaseSdkAct2.this.handler.sendEmptyMessage(DO_LOGIN);
            }

            @Override
            public void sdkLogout() {
                // The logout is only queued, so jsBackItr hears about it before the SDK logout
                // runs.
                Message msg = new Message();
                msg.what = LOGOUT;
                BaseSdkAct2.this.handler.sendMessage(msg);
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkLogout();
                }
            }

            @Override
            public void sdkExit() {
                LogUtil.getInstance().log("调用退出");
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkExit();
                }
            }

            @Override
            public String getNetHeadInfo() {
                String strNetHeadInfo = WeltatraSuper.getInstance().getNetHeadInfo();
                LogUtil.getInstance().log("getNetHeadInfo:" + strNetHeadInfo);
                return strNetHeadInfo;
            }

            @Override
            public void onUserAgree(String userAgreeType) {
                LogUtil.getInstance().log("用户同意隐私政策:" + userAgreeType);
                if (userAgreeType.equals("1")) {
                    WeltatraSuper.getInstance().onUserAgree(true);
                } else {
                    WeltatraSuper.getInstance().onUserAgree(false);
                }
            }

            @Override
            public void reportAction(String actionType) {
                NiuSuperActionType reportActionType;
                LogUtil.getInstance().log("上报自定义行为type:" + actionType);
                switch (actionType) {
                    case "1":
                        reportActionType = NiuSuperActionType.ACTION_1;
                        break;
                    case "2":
                        reportActionType = NiuSuperActionType.ACTION_2;
                        break;
                    case "3":
                        reportActionType = NiuSuperActionType.ACTION_3;
                        break;
                    case "4":
                        reportActionType = NiuSuperActionType.ACTION_4;
                        break;
                    case "5":
                        reportActionType = NiuSuperActionType.ACTION_5;
                        break;
                    case "6":
                        reportActionType = NiuSuperActionType.ACTION_6;
                        break;
                    case "7":
                        reportActionType = NiuSuperActionType.ACTION_7;
                        break;
                    case "8":
                        reportActionType = NiuSuperActionType.ACTION_8;
                        break;
                    case "9":
                        reportActionType = NiuSuperActionType.ACTION_9;
                        break;
                    case "10":
                        reportActionType = NiuSuperActionType.ACTION_10;
                        break;
                    default:
                        reportActionType = null;
                        break;
                }
                WeltatraSuper.getInstance().reportAction(reportActionType);
            }

            @Override
            public void sendLog(String logStr) {
                LogUtil.getInstance().log("调用发送LOG：" + logStr);
                if (!TextUtils.isEmpty(logStr)) {
                    CrashReport.postCatchedException(new Throwable(logStr));
                }
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sendLog(logStr);
                }
            }

            @Override
            public void sdkPay(String payServiceId, String goodsName, int goodsPrice, int exchangeRatio, String extraData) {
                LogUtil.getInstance().log("调用充值：" + payServiceId);
                LogUtil.getInstance().log("调用充值：" + goodsName);
                LogUtil.getInstance().log("调用充值：" + goodsPrice);
                LogUtil.getInstance().log("调用充值：" + exchangeRatio);
                LogUtil.getInstance().log("调用充值：" + extraData);
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkPay(payServiceId, goodsName, goodsPrice, exchangeRatio, extraData);
                }
            }

            @Override
            public void sdkPay(String payServiceId, String goodsName, int goodsPrice, int exchangeRatio, String extraData, String notifyUrl, int goodCount, String currencyName, String productDesc) {
                LogUtil.getInstance().log("调用充值2：" + payServiceId);
                LogUtil.getInstance().log("调用充值2：" + goodsName);
                LogUtil.getInstance().log("调用充值2：" + goodsPrice);
                LogUtil.getInstance().log("调用充值2：" + exchangeRatio);
                LogUtil.getInstance().log("调用充值2：" + notifyUrl);
                LogUtil.getInstance().log("调用充值2 goodCount：" + goodCount);
                LogUtil.getInstance().log("调用充值2 currencyName" + currencyName);
                LogUtil.getInstance().log("调用充值2 orderDesc：" + productDesc);
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkPay(payServiceId, goodsName, goodsPrice, exchangeRatio, extraData, notifyUrl, goodCount, currencyName, productDesc);
                }
            }

            @Override
            public void sdkRoleInfo(String _roleId, String _roleName, String _roleLevel, String _zoneId, String _zoneName) {
                LogUtil.getInstance().log("调用角色报道ID：" + _roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + _roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + _roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + _zoneId);
                LogUtil.getInstance().log("调用角色报道SN：" + _zoneName);
                BaseSdkAct2.this.roleId = _roleId;
                BaseSdkAct2.this.roleName = _roleName;
                // A non-numeric or null level throws NumberFormatException here, before any field
                // past roleName is updated and before the report is posted.
                BaseSdkAct2.this.roleLevel = Integer.parseInt(_roleLevel);
                BaseSdkAct2.this.zoneId = _zoneId;
                BaseSdkAct2.this.zoneName = _zoneName;
                BaseSdkAct2.this.power = 0;
                // The runnable captures this call's parameters, not the fields, so the report sent
                // matches the values received here.
                BaseSdkAct2.this.handler.post(() -> BaseSdkAct2.this.setInfo(_roleId, _roleName, Integer.parseInt(_roleLevel), _zoneId, _zoneName, 0));
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkRoleInfo(_roleId, _roleName, _roleLevel, _zoneId, _zoneName);
                }
            }

            @Override
            public void sdkRoleInfo(String _roleId, String _roleName, String _roleLevel, String _zoneId, String _zoneName, String _power) {
                LogUtil.getInstance().log("调用角色报道ID：" + _roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + _roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + _roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + _zoneId);
                LogUtil.getInstance().log("调用角色报道SN：" + _zoneName);
                LogUtil.getInstance().log("调用角色报道PW：" + _power);
                BaseSdkAct2.this.roleId = _roleId;
                BaseSdkAct2.this.roleName = _roleName;
                BaseSdkAct2.this.roleLevel = Integer.parseInt(_roleLevel);
                BaseSdkAct2.this.zoneId = _zoneId;
                BaseSdkAct2.this.zoneName = _zoneName;
                BaseSdkAct2.this.power = Long.parseLong(_power);
                BaseSdkAct2.this.handler.post(() -> BaseSdkAct2.this.setInfo(_roleId, _roleName, Integer.parseInt(_roleLevel), _zoneId, _zoneName, Long.parseLong(_power)));
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkRoleInfo(_roleId, _roleName, _roleLevel, _zoneId, _zoneName, _power);
                }
            }

            @Override
            public void sdkRoleInfo(String _roleId, String _roleName, String _roleLevel, String _zoneId, String _zoneName, String _roleCTime, long _power) {
                LogUtil.getInstance().log("调用角色报道ID：" + _roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + _roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + _roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + _zoneId);
                LogUtil.getInstance().log("调用角色报道SN：" + _zoneName);
                LogUtil.getInstance().log("调用角色报道CT：" + _roleCTime);
                LogUtil.getInstance().log("调用角色报道PW：" + _power);
                BaseSdkAct2.this.roleCTime = _roleCTime;
                BaseSdkAct2.this.roleId = _roleId;
                BaseSdkAct2.this.roleName = _roleName;
                BaseSdkAct2.this.roleLevel = Integer.parseInt(_roleLevel);
                BaseSdkAct2.this.zoneId = _zoneId;
                BaseSdkAct2.this.zoneName = _zoneName;
                BaseSdkAct2.this.power = _power;
                BaseSdkAct2.this.handler.post(() -> {
                    BaseSdkAct2.this.roleCTime = _roleCTime;
                    BaseSdkAct2.this.setInfo(_roleId, _roleName, Integer.parseInt(_roleLevel), _zoneId, _zoneName, _power);
                });
                if (BaseSdkAct2.this.jsBackItr != null) {
                    BaseSdkAct2.this.jsBackItr.sdkRoleInfo(_roleId, _roleName, _roleLevel, _zoneId, _zoneName, _roleCTime, _power);
                }
            }

            @Override
            public void showUserAgree() {
                LogUtil.getInstance().log("显示用户协议");
                BaseSdkAct2.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        WeltatraSuper.getInstance().showUserAgree();
                    }
                });
            }

            @Override
            public void showPrivatePolicy() {
                LogUtil.getInstance().log("显示隐私政策");
                BaseSdkAct2.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        WeltatraSuper.getInstance().showPrivatePolicy();
                    }
                });
            }

            @Override
            public void showThirdSdk() {
                LogUtil.getInstance().log("显示第三方SDK说明");
                BaseSdkAct2.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        WeltatraSuper.getInstance().showThirdSdk();
                    }
                });
            }
        }), "nngame_obj");
        setWebViewState(false);
        setLoginViewState(2);
    }

    /**
     * When offline, a dialog is shown on every call, and its button ends the process with
     * System.exit(0). initSDK and loadWeb skip their work on false.
     */
    public Boolean isConnectNet(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        new WebAlertDialog(this).showDialog("", "当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", "确定", new WebAlertDialog.DialogListen() {
            @Override
            public void click() {
                System.exit(0);
            }
        });
        return false;
    }

    /**
     * A null context or no active network gives false. An exception during the lookup is printed
     * and treated as connected, so loading goes ahead.
     */
    protected boolean isNetworkConnected(Context context) {
        NetworkInfo info;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if ((info = cm.getActiveNetworkInfo()) != null) {
                    return info.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    public boolean isOpenScreenShotListen() {
        return this.isOpenScreenShotListen;
    }

    /**
     * Called after init succeeds and after logout. With no web view nothing happens, and when
     * offline the URL is resolved and logged but not loaded.
     */
    protected void loadWeb() {
        this.isLoadErr = false;
        if (getWebView() == null) {
            return;
        }
        if (getShowLogin()) {
            setWebViewState(false);
        }
        this.gameUrl = getGameUrl2();
        LogUtil.getInstance().log("游戏地址:" + this.gameUrl);
        if (isConnectNet(this)) {
            getWebView().loadUrl(this.gameUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        WeltatraSuper.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WeltatraSuper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance brought to the front closes at once, so the running game keeps its
        // single WebView.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.e("BrowserActivity", "Activity is reOnCreate");
            finish();
            return;
        }
        Log.e("BrowserActivity", "Activity is new");
        // The window is set to a translucent pixel format before any content is drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string, so parsing sits in a try block. Honeycomb is the first
            // with hardware acceleration.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before the SDK and the activity tear
        // down.
        if (getWebView() != null) {
            LogUtil.getInstance().log("释放WebView资源1");
            getWebView().removeAllViews();
            getWebView().destroy();
            LogUtil.getInstance().log("释放WebView资源2");
        }
        WeltatraSuper.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents that carry a data URI are handled. Such a URI loads in the current page
        // only if isGameUri accepts it, but the SDK receives every such intent.
        if (intent != null && getWebView() != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (isGameUri(data)) {
                getWebView().loadUrl(data.toString());
            }
            WeltatraSuper.getInstance().onNewIntent(intent);
        }
    }

    /**
     * Both scheme and host compare ignoring case: an HTTPS URI whose host matches the game URL's
     * host in other letters is accepted, while other schemes or hosts are not. A game URL with no
     * host, such as an empty string, accepts nothing.
     */
    private boolean isGameUri(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String gameHost = Uri.parse(getGameUrl2()).getHost();
        return gameHost != null && gameHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    public void onPause() {
        LogUtil.getInstance().log("onPause");
        try {
            if (getWebView() != null) {
                getWebView().onPause();
                getWebView().pauseTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        WeltatraSuper.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WeltatraSuper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        LogUtil.getInstance().log("onRestart");
        super.onRestart();
        WeltatraSuper.getInstance().onRestart(this);
    }

    @Override
    public void onResume() {
        LogUtil.getInstance().log("onResume");
        try {
            if (getWebView() != null) {
                getWebView().resumeTimers();
                getWebView().onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WeltatraSuper.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        LogUtil.getInstance().log("onStop");
        super.onStop();
        WeltatraSuper.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system UI flags are applied again each time the window regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    /**
     * jsBackItr receives the forwarded bridge calls. While it is null, forwarding is skipped.
     */
    public void setJavaCallBackInterface(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback itr) {
        this.jsBackItr = itr;
    }

    /**
     * An empty hook for subclasses. This class passes 1 when showing the login button or after a
     * failed login, and 2 after init and logout.
     */
    protected void setLoginViewState(int state) {
    }

    public void setOpenScreenShotListen(boolean openScreenShotListen) {
        this.isOpenScreenShotListen = openScreenShotListen;
    }

    /**
     * sdkBackItr gets login, pay and init-failure callbacks from the listener; null skips them.
     */
    public void setSdkBackItr(SDKBackInterface itr) {
        this.sdkBackItr = itr;
    }

    public void setShowLogin(Boolean isShowLogin) {
        this.showLogin = isShowLogin;
    }

    public void setTestMode(Boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * An empty hook for subclasses. It gets false when the page is hidden for login, and true
     * before a queued URL is loaded.
     */
    protected void setWebViewState(Boolean isShow) {
    }

    /**
     * Shows the login button by setting the login view to state 1 through the hook.
     */
    protected void showLoginBtn() {
        LogUtil.getInstance().log("显示登录按钮");
        setLoginViewState(1);
    }
}
