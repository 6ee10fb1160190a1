/*
 * Runs the demo app under Robolectric, drives MainAct through its buttons and checks the info
 * text, toasts and dialogs, plus what the SDK received through SdkProbe. Each test starts from a
 * fresh SDK instance. The helpers build the activity, click a view or confirm the latest dialog,
 * then drain the main looper so posted work has run before the asserts. Login opens a role report
 * dialog that must be confirmed, so tests that need a signed-in user call login() first.
 */
package com.vallaren.rhsdk.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vallaren.rhsdk.demo.config.ScreenOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.SdkProbe;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo app as its user runs it: DemoSplashActivity, then MainAct's buttons. */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {
    /**
     * Set by start() or by the splash test; tests use act only after one of them.
     */
    private ActivityController<MainAct> controller;
    private MainAct act;

    @Before
    public void freshSdk() {
        // Drops the SDK singleton so login state or an upload from an earlier test can't leak into
        // this one.
        SdkProbe.fresh();
    }

    private static void idle() {
        // Runs every task due on the main looper now; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // setup() runs create, start, postCreate and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(MainAct.class).setup();
        act = controller.get();
        idle();
    }

    private void click(int id) {
        // performClick runs the listener synchronously; idle then runs whatever it posted.
        act.findViewById(id).performClick();
        idle();
    }

    private String info() {
        return ((TextView) act.findViewById(R.id.weltatra_demo_info_textview)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        // Null when no dialog has been shown in this test, which the not-logged-in cases rely on.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm() {
        // Clicks the positive button of whichever dialog opened last, so call it right after the
        // step that opens the dialog to confirm.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Logs in and confirms the role report that follows. */
    private void login() {
        click(R.id.weltatra_demo_login_btn);
        confirm();
    }

    @Test
    public void launcherSplashLeadsToMainActWhichInitsTheSdk() {
        ActivityController<DemoSplashActivity> splash = Robolectric.buildActivity(DemoSplashActivity.class).setup();
        // The splash requests the configured orientation.
        assertEquals(ScreenOrientation.orientation, splash.get().getRequestedOrientation());
        // Nothing has started yet, so the move to MainAct is delayed.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Advancing the clock two seconds lets that delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // MainAct is built from the splash's own intent, so it runs as if launched by the splash;
        // init writes its success and code into the info text.
        controller = Robolectric.buildActivity(MainAct.class, next).setup();
        act = controller.get();
        idle();
        assertEquals("初始化成功 code:66173005", info());
    }

    @Test
    public void initButtonInitsAgain() {
        start();
        ((TextView) act.findViewById(R.id.weltatra_demo_info_textview)).setText("");
        click(R.id.weltatra_demo_init_btn);
        assertEquals("初始化成功 code:66173005", info());
    }

    @Test
    public void loginShowsTheUserSignsTheTokenUrlAndReportsTheRole() {
        start();
        click(R.id.weltatra_demo_login_btn);
        // A new NiuSuperUserInfo reads the SDK's current user, so it matches what login showed.
        NiuSuperUserInfo user = new NiuSuperUserInfo();
        assertTrue(info().startsWith(user.getUserId() + "\nUserNickname:" + user.getNickName()));
        assertTrue(info().contains("\nUserToken:" + user.getUserToken() + "false0false"));
        // The token URL carries the token and its MD5 signature; the next line pins the digest of
        // "abc", so the charset and lowercase hex of sign are checked on their own.
        assertTrue(act.tokenUrl.contains("&token=" + user.getUserToken() + "&sign=" + SignUtil.sign(user.getUserToken())));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
        // The role dialog opens straight after login; its message starts with "1", the user id and
        // "123456", and confirming it sends an upload of type 1.
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("1" + user.getUserId() + "123456"));
        confirm();
        assertEquals(1, SdkProbe.lastUpLoadData().getUploadType());
    }

    @Test
    public void roleButtonsReportTheirTypeAndLevelOnlyAfterLogin() {
        start();
        // Before login the role button opens no dialog and uploads nothing.
        click(R.id.weltatra_demo_rolepost_btn);
        assertNull(latestDialog());
        assertNull(SdkProbe.lastUpLoadData());

        login();
        // Each row gives a button, then its upload type, then the role level. Level-up pressed
        // twice reports 1 then 2, so the level counts up across presses. Create and exit report
        // level 0, and the plain role button reports type 1 at level 0.
        int[][] expected = {{R.id.weltatra_demo_rolepost_up_btn, 5, 1}, {R.id.weltatra_demo_rolepost_up_btn, 5, 2},
                {R.id.weltatra_demo_rolepost_creat_btn, 4, 0}, {R.id.weltatra_demo_rolepost_exit_btn, 3, 0},
                {R.id.weltatra_demo_rolepost_btn, 1, 0}};
        for (int[] button : expected) {
            click(button[0]);
            // The upload is read only after its confirmation dialog has been accepted.
            confirm();
            NiuSuperUpLoadData sent = SdkProbe.lastUpLoadData();
            assertEquals(button[1], sent.getUploadType());
            assertEquals(button[2], sent.getRoleLevel());
        }
    }

    @Test
    public void logoutNeedsLoginThenSignsOutAndLogsInAgain() {
        start();
        click(R.id.weltatra_demo_logout_btn);
        assertEquals("你还没有登录！", ShadowToast.getTextOfLatestToast());

        login();
        String firstToken = new NiuSuperUserInfo().getUserToken();
        // Logout shows a success toast, yet afterwards the SDK is signed in with a new token: the
        // demo logs in again right after signing out.
        click(R.id.weltatra_demo_logout_btn);
        assertEquals("注销成功 code:66173001", ShadowToast.getTextOfLatestToast());
        assertTrue(WeltatraSuper.getInstance().isLogined());
        assertFalse(firstToken.equals(new NiuSuperUserInfo().getUserToken()));
        assertTrue(info().startsWith(new NiuSuperUserInfo().getUserId() + "\nUserNickname:"));
    }

    @Test
    public void payNeedsLoginThenConfirmedOrderEndsUnpaid() {
        start();
        click(R.id.weltatra_demo_pay_btn);
        // Before login, paying shows exactly one toast and opens no dialog.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(latestDialog());

        login();
        click(R.id.weltatra_demo_pay_btn);
        // The order dialog carries the demo product name. Confirming it ends in a toast with code
        // 66173013, the code H5Shell2Test feeds the listener for a failed payment.
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("名字我想了很久"));
        confirm();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" code:66173013"));
    }

    @Test
    public void exitButtonShowsTheSdkExitAndBackKeyTheGameExit() {
        start();
        // The exit button opens the SDK's exit dialog; confirming it finishes the activity.
        click(R.id.weltatra_demo_exit_btn);
        assertEquals("退出游戏", shadowOf(latestDialog()).getTitle().toString());
        confirm();
        assertTrue(act.isFinishing());

        // A back key-up still reaches the finishing activity and opens the game's own exit dialog,
        // which also has a cancel button.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("游戏自带退出界面", shadowOf(latestDialog()).getTitle().toString());
        assertEquals("取消", latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void verifyAndVerifyIdFollowLoginAndTheAge() {
        start();
        // Before login, both verify buttons warn, each with its own text.
        click(R.id.weltatra_demo_verify_btn);
        assertEquals("你还没有登录！", ShadowToast.getTextOfLatestToast());
        click(R.id.weltatra_demo_verifyid_btn);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        click(R.id.weltatra_demo_verify_btn);
        // After login but before ID verification, the verify button's toast is empty.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // ID verification reports age 20, and afterwards verify reports verified and adult, so the
        // SDK keeps that state between the clicks.
        click(R.id.weltatra_demo_verifyid_btn);
        assertEquals("用户已实名成功，且年龄为：20", ShadowToast.getTextOfLatestToast());
        click(R.id.weltatra_demo_verify_btn);
        assertEquals("已实名认证，且已成年", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyTokenNeedsLoginThenOpensTheTokenUrl() {
        start();
        click(R.id.weltatra_demo_verify_token);
        // Before login, no dialog opens.
        assertNull(latestDialog());

        login();
        click(R.id.weltatra_demo_verify_token);
        // The dialog shows the token URL itself, and confirming it opens that URL with an
        // ACTION_VIEW intent.
        assertEquals(act.tokenUrl, shadowOf(latestDialog()).getMessage().toString());
        confirm();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(act.tokenUrl, view.getDataString());
    }

    @Test
    public void lifecycleKeepsTheSdkOnTheActivity() {
        start();
        assertSame(act, SdkProbe.currentActivity());
        // Through stop, restart, a new intent, a configuration change and a direct activity
        // result, the SDK keeps pointing at this activity; only destroy clears it.
        controller.pause().stop().restart().start().resume()
                .newIntent(new Intent("demo")).configurationChange(new Configuration());
        act.onActivityResult(1, 0, null);
        assertSame(act, SdkProbe.currentActivity());
        controller.pause().stop().destroy();
        assertNull(SdkProbe.currentActivity());
    }
}
