/*
 * Demo screen that drives the SDK from buttons. It initializes the SDK as soon as its views are
 * bound and handles every SDK result in one listener that switches on a numeric flag. Its buttons
 * offer login, logout, payment, role uploads, identity checks, token verification and exit.
 * Logout, payment, role upload, the verification check and token verification first check
 * isLogined, and payment and role uploads are only sent after the user confirms a dialog. The
 * roleLevel and tokenUrl fields carry state between button presses and SDK callbacks, and each
 * overridden lifecycle, key, intent, configuration and result callback forwards to the SDK
 * singleton.
 */
package com.vallaren.rhsdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaren.rhsdk.demo.config.ScreenOrientation;

import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/**
 * The activity is the click listener for every bound button, so onClick has to tell them apart by
 * view id.
 */
public class MainAct extends Activity implements View.OnClickListener {

    Button initButton;
    Button loginButton, verifyButton,verifyIdButton;
    Button logoutButton;
    Button rolePostButton;

    Button exitButton;

    Button rolePostUpButton;

    Button rolePostCreateButton;

    Button rolePostExitButton;
    Button payButton;

    TextView infoTextView;

    public static final String TAG = "MainAct";

    Button verifyTokenButton;

    // 声明成员变量
    String tokenUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the layout is inflated, using the same shared value that
        // the splash screen and the SDK init call use.
        setRequestedOrientation(ScreenOrientation.orientation);
        // The layout is looked up by name at runtime instead of through the generated R class. If
        // the name is missing, getIdentifier returns 0 and setContentView fails, so renaming the
        // resource breaks startup.
        setContentView(getResources().getIdentifier("weltatra_demo_main_act_layout", "layout", getPackageName()));
        Log.e(TAG, "onCreate");
        // initViews ends by calling initSdk, so the SDK is initialized before its onCreate hook
        // below is called; keep this order when moving either call.
        initViews();

        WeltatraSuper.getInstance().onCreate(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Each view is resolved by resource name. An unknown name yields id 0, findViewById then
        // returns null, and the setOnClickListener call after it throws, so every name here must
        // match the layout.
        initButton = findViewById(getResources().getIdentifier("weltatra_demo_init_btn", "id",
                getPackageName()));
        loginButton = findViewById(getResources().getIdentifier("weltatra_demo_login_btn", "id",
                getPackageName()));
        rolePostButton = findViewById(getResources().getIdentifier("weltatra_demo_rolepost_btn",
                "id", getPackageName()));
        logoutButton = findViewById(getResources().getIdentifier("weltatra_demo_logout_btn",
                "id", getPackageName()));
        infoTextView = findViewById(getResources().getIdentifier("weltatra_demo_info_textview",
                "id", getPackageName()));
        verifyButton = findViewById(getResources().getIdentifier("weltatra_demo_verify_btn",
                "id", getPackageName()));
        verifyIdButton = findViewById(getResources().getIdentifier("weltatra_demo_verifyid_btn",
                "id", getPackageName()));

        initButton.setOnClickListener(this);
        verifyIdButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rolePostButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        payButton = findViewById(getResources().getIdentifier("weltatra_demo_pay_btn",
                "id", getPackageName()));
        payButton.setOnClickListener(this);
        exitButton = findViewById(getResources().getIdentifier("weltatra_demo_exit_btn",
                "id", getPackageName()));

        rolePostUpButton = findViewById(getResources().getIdentifier("weltatra_demo_rolepost_up_btn",
                "id", getPackageName()));

        rolePostCreateButton = findViewById(getResources().getIdentifier("weltatra_demo_rolepost_creat_btn",
                "id", getPackageName()));

        rolePostExitButton = findViewById(getResources().getIdentifier("weltatra_demo_rolepost_exit_btn",
                "id", getPackageName()));
        exitButton.setOnClickListener(this);
        rolePostUpButton.setOnClickListener(this);
        rolePostCreateButton.setOnClickListener(this);
        rolePostExitButton.setOnClickListener(this);

        verifyTokenButton = findViewById(getResources().getIdentifier("weltatra_demo_verify_token",
                "id", getPackageName()));
        verifyTokenButton.setOnClickListener(this);

        // Init runs only after all views, including infoTextView, are assigned, so an early SDK
        // callback that writes to the text view finds it set.
        initSdk();
    }

    /**
     * 初始化 SDK
     */
    private void initSdk() {
        // Debug mode is set before init. initSdk is also reached from the init button and from the
        // 66173006 callback, so both calls can run more than once per activity.
        WeltatraSuper.getInstance().isDebug(true);
        //参数：活动对象，游戏appid，渠道号，游戏竖屏横屏，sdk回调
        WeltatraSuper.getInstance().init(this, 7061, "", ScreenOrientation.orientation, sdkListener);
    }


    /**
     * Built by a field initializer when the activity is constructed, so it already exists when
     * initSdk hands it to init. The SDK reports outcomes through finishProcess as a numeric flag
     * plus a Bundle, and flags not listed fall to default and are ignored.
     */
    NiuSuperSDKListener sdkListener = new NiuSuperSDKListener() {

        @Override
        public void finishProcess(int flag, Bundle data) {
            // For example, supersdkmsg "ok" with flag 66173002 gives "ok code:66173002"; if the
            // key is missing, getString returns null and the text starts with "null".
            String resultString = "" + data.getString("supersdkmsg") + " code:" + flag;

            switch (flag) {
                case 66173000:
                    // The work is posted to the handler, which runs on the main thread, so the
                    // view update and the role-upload dialog below are created there.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A fresh NiuSuperUserInfo is read for the current user. After the
                            // text and URL are built, role data is uploaded with type 1, which
                            // first shows a confirm dialog.
                            NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
                            // The text joins id, nickname, channel and token, then the
                            // verification, age and adult values with no separators between them.
                            String userMsg = "" + userInfo.getUserId() + "" +
                                    "\nUserNickname:" + userInfo.getNickName() +
                                    "\nChannel:" + userInfo.getChannel() +
                                    "\nUserToken:" + userInfo.getUserToken() +
                                    "" + userInfo.isIdVerify() + "" + userInfo.getUserAge() + ""
                                    + userInfo.isAdult();
                            infoTextView.setText(userMsg);

                            // The sign is computed over the token alone. The URL is kept in
                            // tokenUrl, which the role-upload confirm handler also reads.
                            String signSource = "" + userInfo.getUserToken() + "";
                            tokenUrl="https://sdk.example/super/token?app_id=YOUR_APP_ID&userid="+userInfo.getUserId()+"&token="+userInfo.getUserToken()+"&sign="+SignUtil.sign(signSource)+"&channel="+userInfo.getChannel();
                            Log.e("是否从游戏中心开启", "==" + WeltatraSuper.getInstance().isFromGameCenter(MainAct.this) + "\n");
                            // 提交角色信息
                            submitRoleData(1);
                        }
                    });



                    break;
                case 66173001:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // Unlike the first case, the toast, text update and login call here run
                    // directly on the thread that delivered the callback, not through the handler.
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    infoTextView.setText(data.getString("supersdkmsg") + " code:" + flag);
                    // Login is started again at once, so each result with this flag triggers
                    // another login call.
                    login2(MainAct.this);

                    break;
                case 66173002:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173003:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173005:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = data.getString("supersdkmsg") + " code:" + flag;
                            infoTextView.setText(message);
                        }
                    });
                    break;
                case 66173006:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK is initialized again with the same arguments, then the
                            // message is shown as a toast, both on the main thread.
                            initSdk();
                            Toast.makeText(MainAct.this, data.getString("supersdkmsg") + " code:" + flag, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 66173007:
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173008:
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173009:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the same user fields as the 66173000 path but without the
                            // verification and age values; the toast shows only the numeric flag.
                            NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
                            Log.e("loginFailed", "3");
                            String userMsg = "" + userInfo.getUserId() +
                                    "\nUserNickname:" + userInfo.getNickName() +
                                    "\nChannel:" + userInfo.getChannel() +
                                    "\nUserToken:" + userInfo.getUserToken();
                            Toast.makeText(MainAct.this, "" + flag, Toast.LENGTH_SHORT).show();
                            infoTextView.setText(data.getString("supersdkmsg") + userMsg);
                            Log.e("loginFailed", "4");
                        }
                    });
                    break;
                case 66173010:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                // This flag opens the in-game exit dialog, whose confirm button ends the whole
                // process.
                case 66173011:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // 显示游戏退出框
                    showExitDialog();
                    break;
                case 66173012:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173013:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                case 66173014:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Toast.makeText(MainAct.this, resultString, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each button is tested in its own if rather than an else-if chain. With distinct ids at most
     * one branch matches, and a branch that returns early, like the token one, skips the rest.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == initButton.getId()) {
            initSdk();
        }
        if (view.getId() == loginButton.getId()) {
            login2(this);
        }
        if (view.getId() == rolePostButton.getId()) {
            submitRoleData(1);
        }
        if (view.getId() == logoutButton.getId()) {
            //安全校验，当前是否SDK是登录的，没有登录禁止调用logout方法。
            if (!WeltatraSuper.getInstance().isLogined()) {
                Toast.makeText(this, "你还没有登录！", Toast.LENGTH_SHORT).show();
            } else {
                WeltatraSuper.getInstance().logout(this);
            }
        }
        if (view.getId() == payButton.getId()) {
            //安全校验，当前是否SDK是登录的，没有登录禁止调用pay方法。
            if (!WeltatraSuper.getInstance().isLogined()) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                pay2();
            }
        }
        if (view.getId() == exitButton.getId()) {
            exitGame();
        }
        if (view.getId() == rolePostUpButton.getId()) {

            // The level is raised before the upload, so starting from 0 the first press sends
            // level 1. pay2 also sends this same field.
            this.roleLevel++;
            submitRoleData(5);//角色升级
        }
        if (view.getId() == rolePostCreateButton.getId()) {
            // Creating a role resets the shared level to 0 before uploading type 4, so later
            // payments and uploads start again from 0.
            this.roleLevel = 0;
            submitRoleData(4);//创建角色
        }
        if (view.getId() == rolePostExitButton.getId()) {
            submitRoleData(3);//角色退出
        }

        if (view.getId() == verifyButton.getId()) {
            //安全校验，当前是否SDK是登录的，没有登录禁止校验方法。
            if (WeltatraSuper.getInstance().isLogined()) {
                // A fresh NiuSuperUserInfo gives the current state; adulthood is only looked at
                // once identity verification is reported as done.
                NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
                if (userInfo.isIdVerify()) {
                    if (userInfo.isAdult()) {
                        Toast.makeText(this, "已实名认证，且已成年", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "已实名认证，尚未成年", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "你还没有登录！", Toast.LENGTH_SHORT).show();
            }
        }

        if (view.getId() == this.verifyIdButton.getId()) {
            // This runs whether or not the user is logged in. The listener receives either the
            // verified age or an error code with a message, and the message is shown.
            WeltatraSuper.getInstance().authentication(new NiuSuperSDKAuthListener() {
                @Override
                public void onSuccess(int age) {
                    Toast.makeText(MainAct.this, "用户已实名成功，且年龄为：" + age, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Toast.makeText(MainAct.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });

        }

        if (view.getId() == verifyTokenButton.getId()) {
            // 判断用户是否已登录
            if (!WeltatraSuper.getInstance().isLogined()) {
                // Returning here skips building the URL and showing the dialog.
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            // 获取用户信息
            NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
            // The same sign and URL as in the 66173000 path, rebuilt from the current user so it
            // carries the latest token.
            String signSource = "" + userInfo.getUserToken() + "";
            // 构建验证链接
            tokenUrl="https://sdk.example/super/token?app_id=YOUR_APP_ID&userid="+userInfo.getUserId()+"&token="+userInfo.getUserToken()+"&sign="+SignUtil.sign(signSource)+"&channel="+userInfo.getChannel();
            // 构建并显示确认对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(tokenUrl);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The URL is read from the field when the button is pressed, not when the
                    // dialog was built, and is opened with a plain view intent.
                    Uri uri = Uri.parse(tokenUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Confirm asks the SDK to finish, shows a toast, then System.exit(0) ends the whole process at
     * once. Cancel passes a null listener, which just dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("游戏自带退出界面");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WeltatraSuper.getInstance().finish(MainAct.this);
                Toast.makeText(MainAct.this, "记得再来玩这个游戏哦~", Toast.LENGTH_SHORT).show();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * 登录功能
     *
     * @param activity
     */
    private void login2(Context activity) {
        // 登录功能；参数：活动对象
        WeltatraSuper.getInstance().login(activity);

    }

    /**
     * Shared by pay2 and submitRoleData. It starts at 0, is raised by the level-up button and is
     * reset by the create-role button.
     */
    int roleLevel = 0;

    /**
     * 充值功能
     */
    private void pay2() {
        // Only the user id comes from the SDK and the level from roleLevel; the other fields are
        // fixed demo values. Nothing is sent until the dialog's confirm button is pressed.
        NiuSuperPayParams niuSuperPayParams = new NiuSuperPayParams();
        NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
        niuSuperPayParams.setUserId(userInfo.getUserId());
        niuSuperPayParams.setGameName("");// 设置游戏名称
        niuSuperPayParams.setRoleId("");// 设置充值角色ID
        niuSuperPayParams.setRoleName("名字我想了很久");// 设置充值的游戏角色名称
        niuSuperPayParams.setRoleLevel(roleLevel);// 设置充值的游戏角色等级
        niuSuperPayParams.setRestCoinNum(1);// 设置充值后的剩余游戏币或者钻石数量
        niuSuperPayParams.setServerId("66173");// 设置充值的游戏角色所在的服务器ID
        niuSuperPayParams.setServerName("");// 设置充值的游戏角色所在的服务器名称
        niuSuperPayParams.setCurrencyName("");//设置游戏币名称字段
        niuSuperPayParams.setGoodCode("56000");//设置商品唯一识别码
        niuSuperPayParams.setGoodCode("11");//设置商品唯一编号
        niuSuperPayParams.setPayAmount(100);// 设置充值支付金额
        niuSuperPayParams.setGoodCount(100);//购买道具数量
        niuSuperPayParams.setGoodMultiple(1);//倍率设置
        // The CP order number is the current time in whole seconds; for example, 1234567890123 ms
        // becomes "1234567890".
        niuSuperPayParams.setPayCPOrder("" + System.currentTimeMillis() / 1000);// 设置CP订单号
        niuSuperPayParams.setOrderDesc("");//订单备注
        niuSuperPayParams.setPayExpandData("");//自定义字段


        // The summary joins the fields with no separators. The amount is shown divided by 100d, so
        // the amount of 100 set above appears as 1.0.
        final String msg = "" + niuSuperPayParams.getGameName() + ""
                + niuSuperPayParams.getUserId() + ""
                + niuSuperPayParams.getRoleId() + ""
                + niuSuperPayParams.getRoleName() + ""
                + niuSuperPayParams.getRoleLevel() + ""
                + niuSuperPayParams.getRestCoinNum() + ""
                + niuSuperPayParams.getServerId() + ""
                + niuSuperPayParams.getServerName() + ""
                + niuSuperPayParams.getCurrencyName() + ""
                + niuSuperPayParams.getGoodCode() + ""
                + niuSuperPayParams.getPayAmount() / 100d + ""
                + niuSuperPayParams.getGoodCount() + ""
                + niuSuperPayParams.getGoodMultiple() + ""
                + niuSuperPayParams.getPayCPOrder() + ""
                + niuSuperPayParams.getOrderDesc()
                + "" + niuSuperPayParams.getPayExpandData();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(msg);
        // The listener captures the params object, so the pay call sends the object exactly as
        // filled in above when the user confirms.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 购买道具；参数：活动对象，购买道具结构体（ PayParams ）
                WeltatraSuper.getInstance().pay(MainAct.this, niuSuperPayParams);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 提交角色信息
     */
    private void submitRoleData(int uploadType) {
        //安全校验，当前是否SDK是登录的，没有登录禁止调用submitExtendData方法。
        if (!WeltatraSuper.getInstance().isLogined()) {
            // Without a login the method only shows a toast and returns, before building or
            // showing anything.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // Apart from the user id and roleLevel, the upload type is the only value that changes
        // between calls: 1 after login, 3 for role exit, 4 for create and 5 for level-up.
        // creatRole is set to true for every type.
        final NiuSuperUpLoadData upLoadData = new NiuSuperUpLoadData();
        upLoadData.setUploadType(uploadType);
        upLoadData.setCreatRole(true);
        NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
        upLoadData.setUserID(userInfo.getUserId());//设置用户ID
        upLoadData.setVipLevel(3);//设置用户VIP等级
        upLoadData.setRoleId("123456");//设置角色ID
        upLoadData.setRoleName("名字我想了很久！！！");//设置角色名
        upLoadData.setRoleLevel(roleLevel);//设置角色等级
        upLoadData.setRoleCTime("");//设置角色创建时间
        // Seconds since the epoch, the ten-digit form the comment asks for: 1234567890123 ms gives
        // "1234567890".
        upLoadData.setRoleLevelMTime("" + System.currentTimeMillis() / 1000);//设置角色等级变化时间（10位时间戳）
        upLoadData.setPower(150000000L);//角色战力
        upLoadData.setServerID("2222");//区服ID
        upLoadData.setServerName("");//区服名称
        upLoadData.setPartyName("");//设置角色所在帮会或工会名
        upLoadData.setGuildId("122");//帮会ID
        upLoadData.setGuildName("");//帮会名称
        upLoadData.setGuildLevel(13);//帮会等级
        upLoadData.setGuildLeader("");//帮派管理者名称
        upLoadData.setRestCoinNum(90);//设置角色货币数量
        upLoadData.setAttach("0");//附加字段


        // This summary is only shown to the user for confirmation; the uploaded object is
        // upLoadData itself.
        String msg = "" +
                upLoadData.getUploadType() + "" +
                upLoadData.getUserID() + "" +
                upLoadData.getRoleId() + "" +
                upLoadData.getRoleName() + "" +
                upLoadData.getRoleLevel() +
                "\n" + "角色创建时间:" + upLoadData.getRoleCTime() +
                "\n" + "角色等级变化时间:" + upLoadData.getRoleLevelMTime() +
                "" + upLoadData.getPower() +
                "" + upLoadData.getServerID() +
                "" + upLoadData.getServerName() +
                "" + upLoadData.getPartyName() +
                "" + upLoadData.getGuildId() +
                "" + upLoadData.getGuildName() +
                "" + upLoadData.getGuildLevel() +
                "" + upLoadData.getGuildLeader() + "" +
                "\n";


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // The upload is sent only here, when the user confirms.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //角色信息提交接口
                WeltatraSuper.getInstance().submitExtendData(MainAct.this, upLoadData);

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(tokenUrl));



            }
        });

        AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled and has only a confirm button, so back or an outside tap
        // won't dismiss it. The only way out is confirming, which performs the upload.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 退出游戏；由 SDK 进行退出判断
     */
    public void exitGame() {
        // How exiting proceeds is left to the SDK; the game's own exit dialog is shown only from
        // the listener's 66173011 branch.
        WeltatraSuper.getInstance().doExitGame(this);
    }



    /**
     * 以下方法为生命周期控制
     */
    @Override
    public void onStop() {
        // Stop, destroy, resume, pause and restart each call super first and then forward to the
        // SDK.
        super.onStop();
        WeltatraSuper.getInstance().onStop(this);

        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        WeltatraSuper.getInstance().onDestroy(this);
        Log.e(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
        Log.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        WeltatraSuper.getInstance().onPause(this);
        Log.e(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WeltatraSuper.getInstance().onRestart(this);
        Log.e(TAG, "onRestart");
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the default back behaviour of finishing the activity does not
        // happen; the SDK decides what back does.
        WeltatraSuper.getInstance().onBackPressed(this);
        Log.e(TAG, "onBackPressed");
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it is bound to the main looper and the listener's posted runnables run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onStart() {
        // Unlike the hooks above, onStart, onNewIntent and onConfigurationChanged forward to the
        // SDK before calling super.
        WeltatraSuper.getInstance().onStart(this);
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed on but not stored with setIntent, so getIntent still returns
        // the intent that started the activity.
        WeltatraSuper.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        WeltatraSuper.getInstance().onConfigurationChanged(config);
        super.onConfigurationChanged(config);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then every result is forwarded without checking the request code.
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //处理返回键消息
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of the back key are consumed by returning true without
            // calling super, so the key never reaches the default handling. The SDK's back handler
            // runs once per press, on release.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                WeltatraSuper.getInstance().onBackPressed(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
