/*
 * Hosts an H5 game in an X5 WebView and connects it to the WeltatraSuper SDK in both directions. A
 * subclass supplies the views, the game URL and the app credentials, then calls init(), which
 * starts initSDK and exposes a JavaScript bridge named nngame_obj. SDK outcomes arrive in
 * mNiuSuperSDKListener.finishProcess. The init outcome loads the game; login outcomes post
 * LOGIN_RESULT to the handler, whose doLoginResult builds a javascript:sdkLoginResult call and
 * runs it through a LOAD_URL message. Calls from the page come back through the bridge as handler
 * messages, role reports via setInfo, and payments via doSdkPay. setInfo stores the last role
 * report in mNiuSuperUpLoadData, and doSdkPay later reads the role and server fields from it.
 */
package weltatra.superniu.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import weltatra.superniu.android.sdk.open.NiuSuperActionType;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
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
import weltatra.superniu.web.utils.permiss.PermissionHelper;
import weltatra.superniu.web.utils.permiss.PermissionInterface;

/**
 * Subclasses must return working objects from getWebView, getLoginView, getProgressBar, getGameUrl
 * and getAppInfo. init, setWebViewState and setLoginViewState call methods on these views
 * directly, so the views must exist before init() is called.
 */
public abstract class BaseSdkAct3 extends Activity implements PermissionInterface {
    /**
     * Message.what values understood by handler; each one selects a branch in handleMessage.
     */
    protected static final int LOGOUT = 1;
    protected static final int DO_LOGIN = 2;
    protected static final int LOGIN_RESULT = 3;
    protected static final int ROLE_POST = 4;
    protected static final int LOAD_URL = 5;
    /**
     * Paired with initRetryCount: an init failure schedules another initSDK attempt
     * INIT_RETRY_DELAY milliseconds later, at most INIT_RETRY_MAX times over the activity's life.
     */
    private static final int INIT_RETRY_MAX = 3;
    private static final long INIT_RETRY_DELAY = 3000;
    /**
     * The role fields below are cached by every sdkRoleInfo bridge overload, and the ROLE_POST
     * handler branch passes them to setInfo again.
     */
    protected long power;
    protected String roleId;
    protected int roleLevel;
    protected String roleName;
    protected String zoneId;
    protected String zoneName;
    /**
     * Created in onCreate. isHasScreenShotListener keeps start and stop balanced, so the listener
     * is registered at most once between a resume and the following pause. isOpenScreenShotListen,
     * changed through setOpenScreenShotListen, decides whether onResume and onPause touch the
     * listener at all.
     */
    ScreenShotListenManager screenShotListenManager;
    private boolean isHasScreenShotListener = false;
    private boolean isOpenScreenShotListen = true;
    /**
     * Wall-clock time of the last screenshot that was handled. Screenshots arriving within 2000 ms
     * of it are skipped.
     */
    long lastSavePicTime = 0;
    /**
     * Optional observer set through setJavaCallBackInterface. Most bridge methods do their own
     * work first and then forward the call here if it is non-null.
     */
    DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr;
    /**
     * Cleared by loadWeb, set by onReceivedError and read by onPageFinished to decide whether the
     * page counts as loaded.
     */
    boolean isLoadErr = false;
    private String gameUrl = "";
    /**
     * Boxed Boolean flags. getShowLogin and getTestMode unbox them inside if conditions, so they
     * must not be set to null through the setters.
     */
    private Boolean showLogin = false;
    private Boolean isTestMode = false;
    /**
     * Created on the first successful init in test mode and reused if init succeeds again.
     */
    TestUrlDialog dialog;
    /**
     * Filled in by the test dialog's callback. getGameUrl2 returns it instead of getGameUrl()
     * while test mode is on, so it stays empty until the dialog supplies a URL.
     */
    String testUrl = "";
    protected Boolean isAutoLogin = true;
    /**
     * Host-supplied listener for init, login and pay outcomes; every use checks it for null first.
     */
    SDKBackInterface sdkBackItr;
    Boolean firstLogin = false;
    /**
     * Initialised during construction with the activity itself, so the listener and handler code
     * can pass it wherever a Context is needed.
     */
    public Context ctx = this;
    /**
     * Becomes true only in the init-success branch. Until then doLoginResult returns at once, so
     * no login result reaches the page.
     */
    protected boolean isInit = false;
    /**
     * Only the seven-argument sdkRoleInfo sets this. While it is empty, setInfo sends the current
     * epoch seconds as the creation time.
     */
    protected String roleCTime = "";
    /**
     * User id from the most recent doLoginResult that found both an id and a token.
     */
    protected String preUserId = "";
    /**
     * Reset by every doLoginResult and set by setInfo to the first non-zero level reported after
     * that, which is how setInfo tells the first real level report from later ones.
     */
    protected int roleLevelCode = 0;       //0 代表第一次进入
    private PermissionHelper mPermissionHelper;
    /**
     * initSDK replaces this with a fresh object, and each accepted setInfo call replaces it with
     * the submitted report. doSdkPay copies role and server fields from whichever object is
     * current.
     */
    protected NiuSuperUpLoadData mNiuSuperUpLoadData;
    /**
     * Queried from the SDK once per successful init, and only for one specific channel value;
     * doPostFromGC turns it into the first argument of the page call.
     */
    protected boolean isFromGameCenter = false;
    /**
     * doPostFromGC clears this after its first post, so the page hears about the entry source once
     * per activity.
     */
    protected boolean isPostRoleFirstTime = true;
    /**
     * SystemClock.uptimeMillis of the last doLogin call that was let through, used for a
     * one-second debounce.
     */
    protected long lastClickTime = 0;
    /**
     * Never reset on success, so the three retries are a budget for the whole activity, not for
     * each failure streak.
     */
    private int initRetryCount = 0;
    /**
     * Single entry point for every SDK outcome, switched on resultCode. The message is read from
     * the "supersdkmsg" key before the switch, so data must be non-null for every code. Codes not
     * listed fall to default and are ignored.
     */
    protected NiuSuperSDKListener mNiuSuperSDKListener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int resultCode, Bundle data) {
            String msg = data.getString("supersdkmsg");
            String payUrl;
            switch (resultCode) {
                case 66173000:
                    LogUtil.getInstance().log("登录成功");
                    // Rather than reading the user here, LOGIN_RESULT is posted so
                    // doLoginResult(false) runs on the handler's thread. With false, doLoginResult
                    // never starts another SDK login and always reports the outcome to the page.
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginSuc("登录成功");
                    }
                    break;
                case 66173001:
                    LogUtil.getInstance().log("注销成功：" + msg);

                    // Logout outcome: the WebView is hidden (alpha 0) only when the login view is
                    // enabled. The game URL is then reloaded, and the login view shows the loading
                    // text of state 2.
                    if (getShowLogin()) {
                        //显示登陆界面
                        setWebViewState(false);
                    }
                    loadWeb();
                    setLoginViewState(2);
                    break;
                case 66173002:
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

                    break;
                case 66173003:
                    LogUtil.getInstance().log("支付成功" + msg);
                    if (sdkBackItr != null) {
                        sdkBackItr.paySuc(msg);
                    }
                    // The host is told first, then the page function sdkPayResult gets 'success',
                    // the message and an empty third argument. The message passes through
                    // BaseSdkAct2.escapeJs because it sits inside a single-quoted JavaScript
                    // string.
                    payUrl = "javascript:sdkPayResult('success','" + BaseSdkAct2.escapeJs(msg) + "','')" ;
                    getWebView().loadUrl(payUrl)  ;
                    break;
                case 66173005:
                    LogUtil.getInstance().log("初始化成功");
                    // isInit must become true before any load, because doLoginResult refuses to
                    // run while it is false.
                    isInit = true;
                    if (NiuSuperUserInfo.getInstance().getChannel().equals("oppo"))
                    {
                        isFromGameCenter = WeltatraSuper.getInstance().isFromGameCenter(BaseSdkAct3.this.ctx);
                    }
                    if (sdkBackItr != null) {
                        sdkBackItr.initCompete();
                    }
                    // In test mode nothing loads until the dialog returns a URL. Its callback
                    // stores it in testUrl, and loadWeb then picks it up through getGameUrl2.
                    if (getTestMode()) {
                        if (dialog == null) {
                            dialog = new TestUrlDialog(ctx, url -> {
                                testUrl = url;
                                loadWeb();
                            });
                        }
                        dialog.show();
                    } else {
                        loadWeb();
                    }
                    break;

                case 66173006:          //初始化失败：稍后重试，最多 INIT_RETRY_MAX 次
                    LogUtil.getInstance().log("初始化失败");
                    // Post-increment trace: failures one, two and three see counts 0, 1 and 2,
                    // pass the check and each schedule a retry. The fourth sees 3 and does not.
                    // The toast and initFailure still fire on every failure, including those that
                    // retry. The isFinishing check drops a retry whose delay ends after the
                    // activity began closing.
                    if (initRetryCount++ < INIT_RETRY_MAX) {
                        handler.postDelayed(() -> {
                            if (!isFinishing()) initSDK();
                        }, INIT_RETRY_DELAY);
                    }
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    if (sdkBackItr != null) {
                        sdkBackItr.initFailure();
                    }
                    break;
                case 66173007:
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

                    break;
                case 66173008:
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

                    break;
                case 66173009:
                    LogUtil.getInstance().log("登录失败：" + msg);
                    // Login failure shows the login button (state 1) but still posts LOGIN_RESULT,
                    // so the page receives sdkLoginResult with whatever user data is present,
                    // normally the failure values.
                    setLoginViewState(1);
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginFailure(msg);
                    }
                    break;
                case 66173010:
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    break;
                case 66173011:
                    // Exit request: the game exit is handed back to the SDK, with the activity as
                    // context.
                    WeltatraSuper.getInstance().doExitGame(ctx);
                    break;
                case 66173012:
                    break;
                case 66173013:
                    LogUtil.getInstance().log("支付失败"+msg);
                    if (sdkBackItr != null) {
                        sdkBackItr.payFailure(msg);
                    }
                    // Same shape as the success branch, with 'failure' as the first argument to
                    // sdkPayResult.
                    payUrl = "javascript:sdkPayResult('failure','" + BaseSdkAct2.escapeJs(msg) + "','')" ;
                    getWebView().loadUrl(payUrl)  ;
                    break;
                case 66173014:
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    //平台支付方法
    final void doSdkPay(String goodCode,
                        String cpOrder,
                        int payAmount,
                        int goodMultiple,
                        String extraData,
                        String expandData,
                        int goodCount,
                        String currencyName,
                        String orderDesc
    ) {
        // Builds the pay request. The user id comes from a new NiuSuperUserInfo, while role and
        // server fields come from the last report stored by setInfo, or from the blank object
        // initSDK created if no role has been reported yet.
        NiuSuperUserInfo cur = new NiuSuperUserInfo();
        NiuSuperPayParams mNiuSuperPayParams = new NiuSuperPayParams();
        mNiuSuperPayParams.setUserId(cur.getUserId());
        mNiuSuperPayParams.setGameName(getAppName(this));
        mNiuSuperPayParams.setRoleId(mNiuSuperUpLoadData.getRoleId());
        mNiuSuperPayParams.setRoleName(mNiuSuperUpLoadData.getRoleName());
        mNiuSuperPayParams.setRoleLevel(mNiuSuperUpLoadData.getRoleLevel());
        mNiuSuperPayParams.setRestCoinNum(0);
        mNiuSuperPayParams.setServerId(mNiuSuperUpLoadData.getServerID());
        mNiuSuperPayParams.setServerName(mNiuSuperUpLoadData.getServerName());
        mNiuSuperPayParams.setGoodCode(goodCode);
        // The amount from the page is multiplied by 100 before it reaches the SDK; for example, 6
        // becomes 600.
        mNiuSuperPayParams.setPayAmount(payAmount * 100);
        mNiuSuperPayParams.setGoodMultiple(goodMultiple);
        mNiuSuperPayParams.setPayCPOrder(cpOrder);
        mNiuSuperPayParams.setPayExpandData(expandData);
        mNiuSuperPayParams.setGoodCount(goodCount);
        // An empty currency name falls back to the app label. An empty order description falls
        // back to the app label followed by 充值, read through getAppName on each call.
        if (TextUtils.isEmpty(currencyName))
        {
            mNiuSuperPayParams.setCurrencyName(getAppName(this));
        }else
        {
            mNiuSuperPayParams.setCurrencyName(currencyName);
        }
        if (TextUtils.isEmpty(orderDesc))
        {
            mNiuSuperPayParams.setOrderDesc(getAppName(this)+"充值");
        }else
        {
            mNiuSuperPayParams.setOrderDesc(orderDesc);

        }
        WeltatraSuper.getInstance().pay(this, mNiuSuperPayParams);
    }


    /**
     * Resolves the label resource id from the app's own PackageInfo into a string. Any exception
     * is printed and null is returned, for example when labelRes is 0 because the label is not a
     * resource, since getString(0) throws a not-found exception. Being static synchronized,
     * concurrent calls lock on the class.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single place where test mode swaps the URL; loadWeb and isGameUri both go through it.
     */
    private String getGameUrl2() {
        return getTestMode() ? testUrl : getGameUrl();
    }

    //角色信息设置方法
    final void setInfo(String roleId, String roleName, int roleLV, String roleSI, String roleSN, long power) {
        // Role report gate: an empty id or name returns before anything is built, so nothing is
        // submitted and mNiuSuperUpLoadData keeps its previous value.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleName)) {
            LogUtil.getInstance().log("角色为空不进行报道") ;
            return;
        }
        NiuSuperUpLoadData upLoadData = new NiuSuperUpLoadData();
        // Upload type by level: level 0 gives type 4; the first non-zero level since the last
        // login gives type 1 and is remembered; any later non-zero level gives type 5. Trace after
        // a login: levels 0, 1, 2 produce types 4, 1, 5, and a further 0 produces 4 again.
        if (roleLV == 0) {
            upLoadData.setUploadType(4);
        } else if (roleLevelCode == 0) {
            upLoadData.setUploadType(1);
            roleLevelCode = roleLV;
        } else {
            upLoadData.setUploadType(5);
        }
        NiuSuperUserInfo curInfo = new NiuSuperUserInfo();
        upLoadData.setUserID(curInfo.getUserId());
        upLoadData.setRoleId(roleId);
        upLoadData.setRoleName(roleName);
        upLoadData.setRoleLevel(roleLV);
        // Level change time is epoch seconds as a decimal string, taken fresh on each report.
        upLoadData.setRoleLevelMTime("" + System.currentTimeMillis() / 1000);
        upLoadData.setServerID(roleSI);      //角色所在游戏区服ID
        upLoadData.setServerName(roleSN);   //角色所在游戏区服名称
        upLoadData.setPower(power);
        //玩家角色创建时间 没有传进来就用当前时间
        String tmp = TextUtils.isEmpty(roleCTime) ? "" + System.currentTimeMillis() / 1000 : roleCTime;
        if (TextUtils.isEmpty(roleCTime)) {
            LogUtil.getInstance().log("角色创建时间roleCTime为空");
        }
        upLoadData.setRoleCTime(tmp);
        // The report is submitted first and then kept, so a later doSdkPay sends the same role and
        // server data.
        WeltatraSuper.getInstance().submitExtendData(ctx, upLoadData);
        this.mNiuSuperUpLoadData = upLoadData;



    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Login, logout and page-call loading are funnelled through it so they run one
     * at a time on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGOUT:
                    WeltatraSuper.getInstance().logout(ctx);
                    break;
                case DO_LOGIN:
                    doLogin();
                    break;
                case LOGIN_RESULT:
                    doLoginResult(false);
                    break;
                case ROLE_POST:
                    // ROLE_POST re-sends the cached role fields, including the cached power value.
                    setInfo(roleId, roleName, roleLevel, zoneId, zoneName, power);
                    break;
                case LOAD_URL:
                    // The WebView is made visible before the javascript: URL runs, and
                    // doPostFromGC follows. msg.obj must be a String or the cast throws.
                    setWebViewState(true);
                    getWebView().loadUrl((String) msg.obj);
                    doPostFromGC();     //oppo 登入成功和获取token成功后上报是否从游戏中心进入游戏
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * Registers the screenshot callback once. Each screenshot schedules work one second later that
     * is throttled to one save per 2000 ms, builds a bitmap through the manager and saves it
     * beside the original under a yyyyMMdd-HHmmss name. For a path /p/q/s.png, the target becomes
     * /p/q/ followed by that stamp.
     */
    private void startScreenShotListen() {
        if (!isHasScreenShotListener && screenShotListenManager != null) {
            screenShotListenManager.setListener(
                    imagePath -> {
                            //其中imagePath便是截屏图片的绝对路径
                            new Handler().postDelayed(new Runnable() {  // 延迟1秒后再处理截图
                                @Override
                                public void run() {
                                       try {
                                           // lastSavePicTime is updated before the bitmap is made,
                                           // so a failed save still suppresses screenshots for the
                                           // next two seconds.
                                           if ((System.currentTimeMillis() - lastSavePicTime) > 2000 ) {
                                               lastSavePicTime = System.currentTimeMillis() ;
                                               Bitmap bitmap = screenShotListenManager.createScreenShotBitmap(BaseSdkAct3.this, imagePath);
                                               String utilsPath = "" ;
                                               try {
                                                   // A path without '/' makes lastIndexOf return -1 and
                                                   // substring throw. The exception is caught,
                                                   // utilsPath stays empty, and saveBitmap receives an
                                                   // empty path.
                                                   utilsPath = imagePath.substring(0,imagePath.lastIndexOf("/") ) ;
                                                   Long currentTime = System.currentTimeMillis();
                                                   SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                                                   String time = simpleDateFormat.format(new Date(currentTime));
                                                   utilsPath += "/" + time;
                                               }catch (Exception e)
                                               {
                                                   e.printStackTrace();
                                               }
                                               screenShotListenManager.saveBitmap(BaseSdkAct3.this, bitmap, utilsPath);
                                           }
                                       }catch (Exception e)
                                       {
                                           e.printStackTrace();
                                       }
                                }
                            }, 1000);

                    }
            );
            screenShotListenManager.startListen();
            // Set only after startListen returns, so an exception thrown there leaves the flag
            // false and the next resume tries again.
            isHasScreenShotListener = true;
        }
    }

    /**
     * Debounces login calls on uptime, which wall-clock changes do not shift. A call within 1000
     * ms of the last accepted one, inclusive, is dropped: accepted at 5000, a call at 6000 is
     * dropped and one at 6001 passes. An accepted call runs doLoginResult(true).
     */
    protected void doLogin() {
        long clickTime = SystemClock.uptimeMillis();
        if ((clickTime - lastClickTime) <= 1000) {
            LogUtil.getInstance().log("请不要重复点击调用登录！！！");
            return;
        }
        lastClickTime = clickTime;
        doLoginResult(true);
    }

    /**
     * isJustAuto true comes from doLogin: with no session it starts the SDK login and tells the
     * page nothing yet. false comes from LOGIN_RESULT and always reports to the page.
     * roleLevelCode is reset before the init check, so even an early return restarts level
     * tracking.
     */
    protected void doLoginResult(Boolean isJustAuto) {
        roleLevelCode = 0;
        if (!isInit) {
            LogUtil.getInstance().log("!还未初始化");
            return;
        }
        // State 3 hides the login view, whether or not the login view is enabled, before any
        // result is built.
        setLoginViewState(3);
        if (getWebView() == null) {
            LogUtil.getInstance().log("getWebView() == null");
            return;
        }
        //平台登录方法
        NiuSuperUserInfo cur = new NiuSuperUserInfo();
        String userId = cur.getUserId();
        String userToken = cur.getUserToken();
        String nickName = cur.getNickName();
        // A missing nickname is replaced by the user id, so the page always gets a display name
        // when an id exists.
        if (nickName == null || nickName.equals("")) {
            nickName = userId;
        }
        String channel = cur.getChannel();
        String extendChannel = getChannel2();
        int userAge = cur.getUserAge();
        boolean isIdv = cur.isIdVerify();
        String success = "0";
        String msg = "登录失败";
        // Success needs both a non-empty id and a non-empty token; anything else keeps the
        // "0"/登录失败 pair.
        if (userId != null && !userId.equals("") && userToken != null && !userToken.equals("")) {
            success = "1";
            msg = "登录成功";
        }
        // Ten %s slots: the boolean and the age print as true/false and a decimal number, and the
        // app id is appended without escaping. The user-supplied strings go through
        // BaseSdkAct2.escapeJs because each sits inside single quotes.
        String callStr = String.format("javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')", success, msg, BaseSdkAct2.escapeJs(userId), BaseSdkAct2.escapeJs(userToken), BaseSdkAct2.escapeJs(nickName), isIdv, userAge, BaseSdkAct2.escapeJs(channel), BaseSdkAct2.escapeJs(extendChannel), getAppInfo().getAppId());

        // On success the id is remembered and the call is posted as LOAD_URL. The early return
        // skips setLoginViewState(1), so the login view stays hidden.
        if (userId != null && !userId.equals("") && userToken != null && !userToken.equals("")) {
            preUserId = userId;
            LogUtil.getInstance().log("doLoginResult1:" + callStr);

            Message msgx = new Message();
            msgx.what = LOAD_URL;
            msgx.obj = callStr;
            handler.sendMessage(msgx);
            return;
        } else {
            // No session: a user-started login opens the SDK login, and its outcome comes back
            // through finishProcess as LOGIN_RESULT. Otherwise the failure call goes to the page
            // at once.
            if (isJustAuto) {
                WeltatraSuper.getInstance().login(ctx);
            } else {
                LogUtil.getInstance().log("doLoginResult2:" + callStr);
                Message msgx = new Message();
                msgx.what = LOAD_URL;
                msgx.obj = callStr;
                handler.sendMessage(msgx);
            }
        }

        // Reached only without a session: the login button is shown again, in state 1, for a
        // retry.
        setLoginViewState(1);
    }


    protected abstract X5WebView getWebView();

    /**
     * Starts the SDK, then wires the WebView callbacks, settings and bridge. The game itself is
     * loaded later from the init-success branch. The method ends with the WebView transparent and
     * the login view in its loading state.
     */
    public void init() {
        initSDK();
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //标题为空或加载出错时视为加载失败
                super.onPageFinished(view, url);
                // A page counts as loaded only if it has a non-empty title and no error was
                // reported since the last loadWeb.
                if (!TextUtils.isEmpty(view.getTitle()) && !isLoadErr) {
                    LogUtil.getInstance().log("网页加载完成:" + view.getTitle());
                    setWebViewState(true);   //加载完成才显示 webview
                } else {
                    // On failure the WebView stays transparent, and the dialog's button calls
                    // loadWeb, which clears isLoadErr before reloading.
                    setWebViewState(false);
                    final WebAlertDialog web = new WebAlertDialog(BaseSdkAct3.this);
                    web.showDialog("", "游戏加载出错啦,请重试", "重新加载", new WebAlertDialog.DialogListen() {
                        @Override
                        public void click() {
                            loadWeb();
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the error; the decision and the dialog happen in onPageFinished for
                // the same load.
                isLoadErr = true;
                LogUtil.getInstance().log("网页加载错误:" + isLoadErr);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Returning null lets the WebView fetch every resource itself, and returning false
                // keeps every navigation inside this WebView.
                return null;
            }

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
                // The progress bar follows each progress step and is set to GONE once a load
                // reaches 100.
                getProgressBar().setProgress(newProgress);
                if (newProgress == 100) {
                    getProgressBar().setVisibility(View.GONE);
                }
            }
        });

        // File access, DOM storage, databases, app cache without a size limit, and geolocation are
        // enabled. Their storage paths use getDir, which creates private app directories when
        // missing.
        WebSettings webSettings = getWebView().getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        //不支持多窗口
        webSettings.setLoadWithOverviewMode(true);
        //内容充满布局宽度
        webSettings.setAppCacheEnabled(true);
        //启用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);           //位置信息
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);       //缓存容量
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);           //默认缓存模式

        // Registers the bridge under the name nngame_obj, so page script calls these methods on
        // that object. The calls are handled by the callback below, and most of them forward to
        // jsBackItr afterwards.
        getWebView().addJavascriptInterface(new DemoH5GamJavascriptLocalObj(new DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback() {

                                                                               @Override


                                                                               public void sdkExit() {
                                                                                   // Only forwards to jsBackItr; no SDK call is made
                                                                                   // here.
                                                                                   LogUtil.getInstance().log("调用退出");
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkExit();
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkLogin() {
                                                                                   Log.w("DemoH5GameMainAct", "调用登录");
                                                                                   // Goes through DO_LOGIN so doLogin, with its
                                                                                   // debounce, runs on the handler's thread.
                                                                                   handler.sendEmptyMessage(DO_LOGIN);
                                                                               }

                                                                               @Override
                                                                               public void sdkLogout() {
                                                                                   // LOGOUT makes the handler call the SDK logout. When
                                                                                   // the SDK reports the logout through the listener,
                                                                                   // the game is reloaded there.
                                                                                   Message msg = new Message();
                                                                                   msg.what = LOGOUT;
                                                                                   handler.sendMessage(msg);
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkLogout();
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkPay(String ledouSKU, String payCPOrder, int payCost, int multiple, String extraData) {

                                                                                   // This five-argument overload only logs and forwards
                                                                                   // to jsBackItr; it does not reach doSdkPay.
                                                                                   LogUtil.getInstance().log("调用充值：" + ledouSKU);
                                                                                   LogUtil.getInstance().log("调用充值：" + payCPOrder);
                                                                                   LogUtil.getInstance().log("调用充值：" + payCost);
                                                                                   LogUtil.getInstance().log("调用充值：" + multiple);
                                                                                   LogUtil.getInstance().log("调用充值：" + extraData);
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkPay(ledouSKU, payCPOrder, payCost, multiple, extraData);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sendLog(String logInfo) {
                                                                                   LogUtil.getInstance().log("调用发送LOG：" + logInfo);
                                                                                   if (!TextUtils.isEmpty(logInfo)) {
                                                                                       // Non-empty log text is sent to Bugly as a caught
                                                                                       // exception; empty text is only logged and
                                                                                       // forwarded.
                                                                                       CrashReport.postCatchedException(new Throwable(logInfo));
                                                                                   }
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sendLog(logInfo);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkRoleInfo(String roleID, String roleNM, String roleLV, String roleSI, String roleSN) {

                                                                                   LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                                                                                   LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                                                                                   LogUtil.getInstance().log("调用角色报道LV：" + roleLV);
                                                                                   LogUtil.getInstance().log("调用角色报道SI：" + roleSI);
                                                                                   LogUtil.getInstance().log("调用角色报道SN：" + roleSN);

                                                                                   // The cached fields are set on the calling thread
                                                                                   // and setInfo is posted to the handler. A
                                                                                   // non-numeric level makes parseInt throw here,
                                                                                   // before anything is posted, so nothing is reported.
                                                                                   roleId = roleID;
                                                                                   roleName = roleNM;
                                                                                   roleLevel = Integer.parseInt(roleLV);
                                                                                   zoneId = roleSI;
                                                                                   zoneName = roleSN;
                                                                                   // This overload has no power argument, so both the
                                                                                   // cached power and the report use 0.
                                                                                   power = 0;
                                                                                   handler.post(() -> setInfo(roleID, roleNM, Integer.parseInt(roleLV), roleSI, roleSN, 0));
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkRoleInfo(roleID, roleNM, roleLV, roleSI, roleSN);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkRoleInfo(String roleID, String roleNM, String roleLV, String roleSI, String roleSN, String powerInfo) {

                                                                                   LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                                                                                   LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                                                                                   LogUtil.getInstance().log("调用角色报道LV：" + roleLV);
                                                                                   LogUtil.getInstance().log("调用角色报道SI：" + roleSI);
                                                                                   LogUtil.getInstance().log("调用角色报道SN：" + roleSN);
                                                                                   LogUtil.getInstance().log("调用角色报道PW：" + powerInfo);

                                                                                   roleId = roleID;
                                                                                   roleName = roleNM;
                                                                                   roleLevel = Integer.parseInt(roleLV);
                                                                                   zoneId = roleSI;
                                                                                   zoneName = roleSN;
                                                                                   // powerInfo must parse as a long, or the call throws
                                                                                   // before the report is posted.
                                                                                   power = Long.parseLong(powerInfo);
                                                                                   handler.post(() -> setInfo(roleID, roleNM, Integer.parseInt(roleLV), roleSI, roleSN, Long.parseLong(powerInfo)));
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkRoleInfo(roleID, roleNM, roleLV, roleSI, roleSN, powerInfo);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkRoleInfo(String roleID, String roleNM, String roleLV, String roleSI, String roleSN, String roleCT, long pw) {

                                                                                   LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                                                                                   LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                                                                                   LogUtil.getInstance().log("调用角色报道LV：" + roleLV);
                                                                                   LogUtil.getInstance().log("调用角色报道SI：" + roleSI);
                                                                                   LogUtil.getInstance().log("调用角色报道SN：" + roleSN);
                                                                                   LogUtil.getInstance().log("调用角色报道CT：" + roleCT);
                                                                                   LogUtil.getInstance().log("调用角色报道PW：" + pw);

                                                                                   // setInfo reads roleCTime from the field, not from a
                                                                                   // parameter, so the value is set again inside the
                                                                                   // posted runnable. That way the report uses this
                                                                                   // call's creation time even if another call changed
                                                                                   // the field in between. The other overloads never
                                                                                   // change roleCTime, so later reports reuse this
                                                                                   // value.
                                                                                   roleCTime = roleCT;
                                                                                   roleId = roleID;
                                                                                   roleName = roleNM;
                                                                                   roleLevel = Integer.parseInt(roleLV);
                                                                                   zoneId = roleSI;
                                                                                   zoneName = roleSN;
                                                                                   power = pw;
                                                                                   handler.post(() -> {
                                                                                       roleCTime = roleCT;
                                                                                       setInfo(roleID, roleNM, Integer.parseInt(roleLV), roleSI, roleSN, pw);
                                                                                   });
                                                                                   if (jsBackItr != null) {
                                                                                       jsBackItr.sdkRoleInfo(roleID, roleNM, roleLV, roleSI, roleSN, roleCT, pw);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void sdkPay(String ledouSKU, String payCPOrder, int payCost, int multiple, String extraData, String expandData, int goodCount, String currencyName, String orderDesc) {
                                                                                   LogUtil.getInstance().log("调用充值2：" + ledouSKU);
                                                                                   LogUtil.getInstance().log("调用充值2：" + payCPOrder);
                                                                                   LogUtil.getInstance().log("调用充值2：" + payCost);
                                                                                   LogUtil.getInstance().log("调用充值2：" + multiple);
                                                                                   LogUtil.getInstance().log("调用充值2：" + expandData);
                                                                                   LogUtil.getInstance().log("调用充值2 goodCount："+goodCount) ;
                                                                                   LogUtil.getInstance().log("调用充值2 currencyName"+currencyName) ;
                                                                                   LogUtil.getInstance().log("调用充值2 orderDesc："+orderDesc) ;


                                                                                   // The full pay call goes straight to doSdkPay on the
                                                                                   // calling thread, without the handler, and is not
                                                                                   // forwarded to jsBackItr.
                                                                                   doSdkPay(ledouSKU,payCPOrder,payCost,multiple,extraData,expandData,goodCount,currencyName,orderDesc) ;
                                                                               }

                                                                               @Override
                                                                               public void onUserAgree(String isAgree) {
                                                                                   LogUtil.getInstance().log("用户同意隐私政策:"+isAgree);
                                                                                   // Only the exact string "1" counts as consent; "0"
                                                                                   // or any other value passes false.
                                                                                   switch (isAgree)
                                                                                   {
                                                                                       case "1":
                                                                                           WeltatraSuper.getInstance().onUserAgree(true);
                                                                                          break;
                                                                                       default:
                                                                                           WeltatraSuper.getInstance().onUserAgree(false);
                                                                                           break;

                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void showUserAgree() {
                                                                                   LogUtil.getInstance().log("显示用户协议");
                                                                                   // The SDK's agreement screens are opened through
                                                                                   // runOnUiThread, because bridge calls can arrive on
                                                                                   // a thread other than the UI thread.
                                                                                   BaseSdkAct3.this.runOnUiThread(() -> WeltatraSuper.getInstance().showUserAgree());

                                                                               }

                                                                               @Override
                                                                               public void showPrivatePolicy() {
                                                                                   LogUtil.getInstance().log("显示隐私政策");
                                                                                   BaseSdkAct3.this.runOnUiThread(() -> WeltatraSuper.getInstance().showPrivatePolicy());
                                                                               }

                                                                               @Override
                                                                               public void showThirdSdk() {
                                                                                   LogUtil.getInstance().log("显示第三方SDK说明");
                                                                                   BaseSdkAct3.this.runOnUiThread(() -> WeltatraSuper.getInstance().showThirdSdk());
                                                                               }

                                                                               @Override
                                                                               public void reportAction(String type) {
                                                                                   LogUtil.getInstance().log("上报自定义行为type:"+type);
                                                                                   // Maps "1" to "10" onto ACTION_1 to ACTION_10. Any
                                                                                   // other string matches no case, so actionType stays
                                                                                   // null and null is what reaches reportAction.
                                                                                   NiuSuperActionType  actionType = null ;
                                                                                   switch (type)
                                                                                   {
                                                                                       case "1":
                                                                                           actionType = NiuSuperActionType.ACTION_1;
                                                                                           break;
                                                                                       case "2":
                                                                                           actionType = NiuSuperActionType.ACTION_2;

                                                                                           break;
                                                                                       case "3":
                                                                                           actionType = NiuSuperActionType.ACTION_3;

                                                                                           break;
                                                                                       case "4":
                                                                                           actionType = NiuSuperActionType.ACTION_4;

                                                                                           break;
                                                                                       case "5":
                                                                                           actionType = NiuSuperActionType.ACTION_5;

                                                                                           break;
                                                                                       case "6":
                                                                                           actionType = NiuSuperActionType.ACTION_6;

                                                                                           break;
                                                                                       case "7":
                                                                                           actionType = NiuSuperActionType.ACTION_7;

                                                                                           break;
                                                                                       case "8":
                                                                                           actionType = NiuSuperActionType.ACTION_8;

                                                                                           break;
                                                                                       case "9":
                                                                                           actionType = NiuSuperActionType.ACTION_9;

                                                                                           break;
                                                                                       case "10":
                                                                                           actionType = NiuSuperActionType.ACTION_10;

                                                                                           break;
                                                                                   }

                                                                                   WeltatraSuper.getInstance().reportAction(actionType);
                                                                               }

                                                                               @Override
                                                                               public String getNetHeadInfo() {
                                                                                   // Returns the SDK's header string to page script as
                                                                                   // the direct return value of the bridge call.
                                                                                   String netInfo = WeltatraSuper.getInstance().getNetHeadInfo() ;
                                                                                   LogUtil.getInstance().log("getNetHeadInfo:"+netInfo);
                                                                                   return netInfo;
                                                                               }
                                                                           }

        ), "nngame_obj");

        // Sets up the cookie sync manager and syncs once before the page is shown.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        // The WebView starts transparent and becomes visible when onPageFinished accepts a page or
        // a LOAD_URL message runs.
        setWebViewState(false);   //一开始 false
        setLoginViewState(2);
    }

    /**
     * Without a network the SDK is not initialised and no listener outcome arrives, so the
     * init-failure retry does not fire either; the dialog offers only process exit. With a
     * network, reportInit runs before init, and mNiuSuperUpLoadData is replaced by an object with
     * no setters called.
     */
    public void initSDK() {
        if (isConnectNet(this)) {
            WeltatraSuper.getInstance().reportInit(this, getAppInfo().getAppId(), getAppInfo().getAppKey());
            WeltatraSuper.getInstance().init(this, getAppInfo().getAppId(), getAppInfo().getAppKey(), getAppInfo().getAppScreen(), mNiuSuperSDKListener);
            WeltatraSuper.getInstance().isDebug(true);
            mNiuSuperUpLoadData = new NiuSuperUpLoadData() ;


        }
    }

    /**
     * Shows a fresh dialog on every failed check. Its button calls System.exit(0), ending the
     * whole process rather than just this activity.
     */
    public Boolean isConnectNet(Context ctx) {
        boolean isok = true;
        if (!isNetworkConnected(ctx)) {
            isok = false;
            final WebAlertDialog web = new WebAlertDialog(this);
            web.showDialog("", "当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", "确定", new WebAlertDialog.DialogListen() {
                @Override
                public void click() {
                    System.exit(0);
                }
            });
        }
        return isok;
    }

    /**
     * A null context or no active network gives false. An exception from the system service is
     * treated as connected and gives true. Otherwise the result is the active network's
     * isAvailable.
     */
    protected boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                return true ;
            }
        }
        return false;
    }

    /**
     * isLoadErr is cleared first, so an error from an earlier page cannot fail the next one.
     * gameUrl is updated even when the network check then blocks the load.
     */
    protected void loadWeb() {
        isLoadErr = false;
        if (getWebView() == null) return;
        gameUrl = getGameUrl2();
        LogUtil.getInstance().log("游戏地址:" + gameUrl);
        if (isConnectNet(this)) {
            getWebView().loadUrl(gameUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the SDK; super is not called.
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the SDK; with no super call, the activity does not
        // finish by itself here.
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
        // The permission request starts before SDK onCreate. The helper calls back into
        // getPermissions and getPermissionsRequestCode on this activity.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        screenShotListenManager = new ScreenShotListenManager(this);

        WeltatraSuper.getInstance().onCreate(this);

        // A launch intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance and skips
        // the window setup. SDK onCreate has already run for it by this point.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtil.getInstance().log("Activity is reOnCreate");
            finish();
        } else {
            LogUtil.getInstance().log("Activity is new");
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            try {
                // Build.VERSION.SDK is a string, so it is parsed. A parse failure is caught, and
                // then neither hardware acceleration nor keep-screen-on is set.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // On API 28 and later the window may draw into the cutout area along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//适配刘海屏幕
            }
            getWindow().setAttributes(attributes);
        }

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // Intents without a data URI return before the SDK sees them. Any URI the SDK does see is
        // loaded into the WebView only when isGameUri accepts it.
        if (newIntent != null && getWebView() != null) {
            if (newIntent.getData() == null)
                return;
            if (isGameUri(newIntent.getData())) {
                getWebView().loadUrl(newIntent.getData().toString());
            }
            WeltatraSuper.getInstance().onNewIntent(newIntent);
        }
    }

    /**
     * Accepts only http or https URIs whose host equals the game URL's host, ignoring case. Paths
     * and ports are not compared. In test mode with testUrl still empty, the parsed host is null
     * and every URI is rejected.
     */
    private boolean isGameUri(Uri uri) {
        String scheme = uri.getScheme();
        String gameHost = Uri.parse(getGameUrl2()).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && gameHost != null && gameHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    public void onPause() {
        // The WebView and its timers are paused before the screenshot listener stops, then super
        // and the SDK pause. onResume resumes them in the opposite order.
        LogUtil.getInstance().log("onPause");
        try {
            if (getWebView() != null) {
                getWebView().onPause();
                getWebView().pauseTimers();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOpenScreenShotListen) {
            stopScreenShotListen();
        }
        super.onPause();
        WeltatraSuper.getInstance().onPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission result goes to the helper first and then to the SDK, with the same
        // arguments.
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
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
        LogUtil.getInstance().log("onResume") ;
        try {
            if (getWebView() != null) {
                getWebView().resumeTimers();
                getWebView().onResume();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOpenScreenShotListen) {
            // Screenshot listening is registered again on every resume, because onPause removes
            // it.
            startScreenShotListen();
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
        if (hasFocus) {
            // The same fixed system UI visibility value is reapplied whenever the window gains
            // focus; nothing changes when focus is lost.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }


    /**
     * Both permission outcomes are ignored here, so the rest of startup proceeds the same way
     * whether or not the permissions were granted.
     */
    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void requestPermissionsSuccess() {

    }

    public void setJavaCallBackInterface(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback callBackInterface) {
        this.jsBackItr = callBackInterface;
    }

    /**
     * With the login view disabled, every state reaches the final GONE. When enabled: 1 shows it
     * with tag 1 and the text 登录; 2 shows it with tag 2 and the loading text; 3 sets tag 3 and
     * falls through to GONE; any other value leaves it unchanged. A view that is not a Button is
     * shown in states 1 and 2 without tag or text.
     */
    protected void setLoginViewState(int state) {
        if (getShowLogin()) {
            if (state == 1) {
                getLoginView().setVisibility(View.VISIBLE);
                if (!(getLoginView() instanceof Button)) {
                    return;
                }
                getLoginView().setTag(1);
                ((Button) getLoginView()).setText("登录");
                return;
            } else if (state == 2) {
                getLoginView().setVisibility(View.VISIBLE);
                if (!(getLoginView() instanceof Button)) {
                    return;
                }
                getLoginView().setTag(2);
                ((Button) getLoginView()).setText("游戏加载中,请稍后");
                return;
            } else if (state == 3) {
                if (getLoginView() instanceof Button) {
                    getLoginView().setTag(3);
                }            //不显示的时候 就是隐藏了～～～
            } else {
                return;
            }
        }
        getLoginView().setVisibility(View.GONE);
    }

    public void setOpenScreenShotListen(boolean openScreenShotListen) {
        isOpenScreenShotListen = openScreenShotListen;
    }

    public void setSdkBackItr(SDKBackInterface itr) {
        sdkBackItr = itr;
    }

    public void setShowLogin(Boolean isShowLogin) {
        showLogin = isShowLogin;
    }

    public void setTestMode(Boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * Visibility is switched through alpha, so the WebView stays laid out and keeps loading while
     * transparent.
     */
    protected void setWebViewState(Boolean isShow) {
        if (isShow) {
            getWebView().setAlpha(1);
        } else {
            getWebView().setAlpha(0);
        }
    }


    protected abstract View getLoginView();

    protected abstract ProgressBar getProgressBar();

    protected abstract String getGameUrl();

    protected abstract AppInfoBean getAppInfo();


    /**
     * A non-empty extend channel from ChannelUtil wins; otherwise the SDK user's channel is
     * returned, even if that is null or empty.
     */
    public String getChannel2() {

        NiuSuperUserInfo cur = new NiuSuperUserInfo();
        String channel = cur.getChannel() ;

        String extendChannel = ChannelUtil.getInstance().getExtendChannel(this);
        if (TextUtils.isEmpty(extendChannel)) {
            return channel;
        }
        return extendChannel;
    }


    public Boolean getTestMode() {
        return isTestMode;
    }

    public Boolean getShowLogin() {
        return showLogin;
    }

    /**
     * Stops only if startScreenShotListen registered the listener, then clears the flag so the
     * next resume can register again.
     */
    public void stopScreenShotListen() {
        if (isHasScreenShotListener && screenShotListenManager != null) {
            screenShotListenManager.stopListen();
            isHasScreenShotListener = false;
        }
    }

    /**
     * Chosen by lowercase package-name substrings, first match wins: one vendor substring requests
     * four permissions including camera and contacts, another requests none, and every other
     * package requests phone state and external storage.
     */
    @Override
    public String[] getPermissions() {
        String[] permissions;
        if (getPackageName().toLowerCase().contains("samsung")) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        } else if (getPackageName().toLowerCase().contains("vivo")) {
            permissions = new String[]{};
        } else {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    @Override
    public int getPermissionsRequestCode() {
        // Fixed request code used by the helper when it requests the permissions.
        return 0;
    }

    /**
     * Epoch seconds as a decimal string, the same format setInfo uses for its times.
     */
    protected String getTimestamp()
    {
        return ""+(System.currentTimeMillis()/1000) ;
    }

    /**
     * Runs after each LOAD_URL, but posts only while isPostRoleFirstTime is true and only for one
     * specific channel value. The page function receives the entry flag '1' or '0', a text, the
     * channel, the user id, a timestamp and a sign.
     */
    protected void doPostFromGC()
    {
        if (isPostRoleFirstTime && new NiuSuperUserInfo().getChannel().equals("oppo"))
        {
            //oppo 上报 uid、channel、timestamp 和签名
            LogUtil.getInstance().log("doPostFromGC:"+new NiuSuperUserInfo().getChannel());
            String timestamp = getTimestamp() ;
            // The sign is DemoMD5.md5 of user id, channel and timestamp joined without separators:
            // for id u1, channel c and timestamp 123 the input is u1c123. The same timestamp
            // string then goes into the call.
            String sign = DemoMD5.md5(new NiuSuperUserInfo().getUserId() + new NiuSuperUserInfo().getChannel() + timestamp);
            LogUtil.getInstance().log("isPostRoleFirstTime") ;
            String callStr;
            if (isFromGameCenter)
            {
                LogUtil.getInstance().log("isFromGameCenter") ;
                callStr = "javascript:oppoGamecenterEnter('1','游戏中心进入游戏','" + BaseSdkAct2.escapeJs(new NiuSuperUserInfo().getChannel()) + "','" + BaseSdkAct2.escapeJs(new NiuSuperUserInfo().getUserId()) + "','" + timestamp + "','" + sign + "')";
            }else{
                LogUtil.getInstance().log("！isFromGameCenter") ;
                callStr = "javascript:oppoGamecenterEnter('0','非游戏中心进入游戏','" + BaseSdkAct2.escapeJs(new NiuSuperUserInfo().getChannel()) + "','" + BaseSdkAct2.escapeJs(new NiuSuperUserInfo().getUserId()) + "','" + timestamp + "','" + sign + "')";
            }

            getWebView().loadUrl(callStr);
            // Cleared only on this branch, so for other channels the flag stays true and each
            // later LOAD_URL just logs.
            isPostRoleFirstTime = false ;
            return;
        }
        LogUtil.getInstance().log("!isPostRoleFirstTime") ;
    }
}
