// Stand-in for the SDK's entry point. The real SDK is the maker's sign-in and billing service, which can't be
// had here: this one signs in a local user, charges nothing (every payment answers unpaid) and shows plain
// dialogs of its own. Every result reaches the listener given to init() as a message posted on the main thread.
package weltatra.superniu.android.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.UUID;

public class WeltatraSuper {
    static final String MSG_KEY = "supersdkmsg";
    static final int VERIFIED_AGE = 20;   // the age a user gets from the stand-in's real-name verification
    static WeltatraSuper instance;

    Context appContext;
    Activity currentActivity;
    private NiuSuperSDKListener listener;
    private boolean initialized;
    private int appId;
    boolean paid;   // the stand-in charges nothing; only test code sets this
    String userId, userToken, nickName;
    boolean idVerify;
    int userAge;
    // what the game last handed in
    NiuSuperUpLoadData upLoadData;
    NiuSuperActionType actionType;
    Boolean userAgree;
    boolean debug;
    String appKey;

    public static synchronized WeltatraSuper getInstance() {
        if (instance == null) {
            instance = new WeltatraSuper();
        }
        return instance;
    }

    public void init(Activity activity, int appId, String appKey, int screenOrientation, NiuSuperSDKListener listener) {
        keep(activity);
        this.appId = appId;
        this.listener = listener;
        answer(66173005, "初始化成功");
    }

    public void reportInit(Context context, int appId, String appKey) {
        keep(context);
        this.appId = appId;
        this.appKey = appKey;
    }

    public void isDebug(boolean debug) {
        this.debug = debug;
    }

    public void login(Context context) {
        keep(context);
        if (!initialized) {
            answer(66173009, "SDK尚未初始化");
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("weltatra_super_stand_in", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000 + new Random().nextInt(900000));
            prefs.edit().putString("user_id", userId).apply();
        }
        userToken = UUID.randomUUID().toString().replace("-", "");
        nickName = "玩家" + userId;
        answer(66173000, "登录成功");
    }

    public boolean isLogined() {
        return userToken != null;
    }

    public void logout(Context context) {
        keep(context);
        userId = null;
        userToken = null;
        nickName = null;
        answer(66173001, "注销成功");
    }

    public void pay(Activity activity, NiuSuperPayParams params) {
        keep(activity);
        if (paid) {
            answer(66173003, "支付成功：" + params.getPayCPOrder());
        } else {
            answer(66173013, "支付未完成，未扣款：" + params.getPayCPOrder());
        }
    }

    public void submitExtendData(Context context, NiuSuperUpLoadData data) {
        keep(context);
        upLoadData = data;
    }

    public void reportAction(NiuSuperActionType type) {
        actionType = type;
    }

    public void onUserAgree(boolean agree) {
        userAgree = agree;
    }

    public void authentication(NiuSuperSDKAuthListener authListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isLogined()) {
                authListener.onFailure(66173009, "请先登录");
                return;
            }
            idVerify = true;
            userAge = VERIFIED_AGE;
            authListener.onSuccess(userAge);
        });
    }

    public boolean isFromGameCenter(Context context) {
        return false;
    }

    public String getNetHeadInfo() {
        return "appid=" + appId + "&channel=" + new NiuSuperUserInfo().getChannel() + "&userid=" + (userId == null ? "" : userId);
    }

    /** The game shows its own exit UI. */
    public void onBackPressed(Activity activity) {
        keep(activity);
        answer(66173011, "游戏自带退出界面");
    }

    /** The SDK's own exit dialog; confirming finishes the activity. */
    public void doExitGame(Context context) {
        keep(context);
        new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void showUserAgree() {
        showDocument("用户协议");
    }

    public void showPrivatePolicy() {
        showDocument("隐私政策");
    }

    public void showThirdSdk() {
        showDocument("第三方SDK说明");
    }

    private void showDocument(String title) {
        if (currentActivity != null) {
            new AlertDialog.Builder(currentActivity).setTitle(title).setPositiveButton("确定", null).show();
        }
    }

    public void finish(Activity activity) {
        keep(activity);
    }

    public void onCreate(Activity activity) {
        keep(activity);
    }

    public void onStart(Activity activity) {
        keep(activity);
    }

    public void onResume(Activity activity) {
        keep(activity);
    }

    public void onPause(Activity activity) {
        keep(activity);
    }

    public void onRestart(Activity activity) {
        keep(activity);
    }

    public void onStop(Activity activity) {
        keep(activity);
    }

    public void onDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private void keep(Context context) {
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        appContext = context.getApplicationContext();
    }

    private void answer(int code, String message) {
        NiuSuperSDKListener target = listener;
        Bundle data = new Bundle();
        data.putString(MSG_KEY, message);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 66173005) {
                initialized = true;
            }
            if (target != null) {
                target.finishProcess(code, data);
            }
        });
    }
}
