/*
 * Drives BaseSdkAct2 through ExampleGameAct2 under Robolectric, from two sides. It talks as the
 * page would, through the bridge object PageHarness takes from the web view, and as the SDK would,
 * through mNiuSuperSDKListener.finishProcess. A recorder serves as both host callbacks and appends
 * each call to the host list. lastUrl reads what the web view loaded last, including javascript:
 * calls back to the page.
 */
package weltatra.superniu.web;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.SdkProbe;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.web.example.ExampleGameAct2;
import weltatra.superniu.web.js.DemoH5GamJavascriptLocalObj;
import weltatra.superniu.web.utils.ChannelUtil;
import weltatra.superniu.web.utils.SDKBackInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltatra.superniu.web.PageHarness.idle;
import static weltatra.superniu.web.PageHarness.lastUrl;
import static weltatra.superniu.web.PageHarness.latestDialog;
import static weltatra.superniu.web.PageHarness.latestTitle;
import static weltatra.superniu.web.PageHarness.passTime;
import static weltatra.superniu.web.PageHarness.recorder;
import static weltatra.superniu.web.PageHarness.sdkMessage;

/** BaseSdkAct2 as a game runs it, through its example subclass. */
@RunWith(RobolectricTestRunner.class)
public class H5Shell2Test {
    private ActivityController<ExampleGameAct2> controller;
    private BaseSdkAct2 act;
    private X5WebView x5;
    private DemoH5GamJavascriptLocalObj page;
    /**
     * Host calls in order: the method name, then the arguments in brackets when there are any;
     * both recorders share this list.
     */
    private final List<String> host = new ArrayList<>();

    @Before
    public void freshSdk() {
        SdkProbe.fresh();
    }

    private void start() {
        controller = Robolectric.buildActivity(ExampleGameAct2.class).setup();
        act = controller.get();
        idle();
        x5 = act.getWebView();
        page = PageHarness.page(x5);
        // Installed after setup, so calls made during creation aren't recorded.
        act.setJavaCallBackInterface(recorder(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback.class, host));
        act.setSdkBackItr(recorder(SDKBackInterface.class, host));
        // Passing 1500 ms lets delayed start-up work finish before a test begins.
        passTime(1500);
    }

    private void login() {
        page.sdkLogin();
        idle();
    }

    @Test
    public void startLoadsTheGameAndInitFailureRetriesLaterAndTellsTheHost() {
        start();
        // Start loads the game URL, and auto login is on, as ExampleViews' app info sets it.
        assertEquals(act.getGameUrl(), lastUrl(x5));
        assertTrue(act.isAutoLogin);

        // Blanking the page makes the reload after the failure visible.
        x5.loadUrl("about:blank");
        act.mNiuSuperSDKListener.finishProcess(66173006, sdkMessage("初始化失败"));
        assertTrue(host.contains("initFailure"));
        idle();
        // Nothing reloads right after the failure; the game URL returns only after 3000 ms, so the
        // retry is delayed.
        assertEquals("about:blank", lastUrl(x5));
        passTime(3000);
        assertEquals(act.getGameUrl(), lastUrl(x5));

        // three retries at most
        act.mNiuSuperSDKListener.finishProcess(66173006, sdkMessage("初始化失败"));
        act.mNiuSuperSDKListener.finishProcess(66173006, sdkMessage("初始化失败"));
        passTime(3000);
        x5.loadUrl("about:blank");
        // This is the fourth failure; the page staying blank after the delay shows no retry was
        // made.
        act.mNiuSuperSDKListener.finishProcess(66173006, sdkMessage("初始化失败"));
        passTime(3000);
        assertEquals("about:blank", lastUrl(x5));
    }

    @Test
    public void offlineStartShowsTheNetworkAlertAndSkipsInit() {
        // With no active network, start shows the alert, loads no URL and builds no role upload
        // data.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", shadowOf(latestDialog()).getMessage().toString());
        assertNull(lastUrl(x5));
        assertNull(act.mNiuSuperUpLoadData);
    }

    @Test
    public void pageLoginSignsInDebouncedAndFailureReachesPageAndHost() {
        start();
        // A login failure reaches the host with the SDK's message and the page as sdkLoginResult
        // with status 0 and null user fields.
        act.mNiuSuperSDKListener.finishProcess(66173009, sdkMessage("用户取消"));
        idle();
        assertTrue(host.contains("loginFailure[用户取消]"));
        assertTrue(lastUrl(x5).startsWith("javascript:sdkLoginResult('0','登录失败','null','null'"));

        login();
        NiuSuperUserInfo user = new NiuSuperUserInfo();
        // On success the page gets status 1, the user id, token and nickname, four more fields,
        // and the app id 7061 from ExampleViews last.
        assertEquals(String.format("javascript:sdkLoginResult('1','登录成功','%s','%s','%s','false','0','','','7061')",
                user.getUserId(), user.getUserToken(), user.getNickName()), lastUrl(x5));
        assertTrue(host.contains("loginSuc[登录成功]"));
        String token = user.getUserToken();
        // A second login right after the first keeps the same token, so it doesn't sign in again.
        login();
        assertEquals(token, new NiuSuperUserInfo().getUserToken());
    }

    @Test
    public void pageLogoutSignsOutAndReloadsTheGame() {
        start();
        login();
        page.sdkLogout();
        idle();
        assertFalse(WeltatraSuper.getInstance().isLogined());
        // Unlike the demo app's logout, the shell stays signed out and reloads the game.
        assertEquals(act.getGameUrl(), lastUrl(x5));
        assertTrue(host.contains("sdkLogout"));
    }

    @Test
    public void payCallsGoToTheHostAndSdkResultsToThePageEscaped() {
        start();
        page.sdkPay("sku-6", "cp-1", 6, 10, "extra");
        page.sdkPay("sku-6", "cp-2", 6, 10, "extra", "https://notify.example", 1, "钻石", "desc");
        // Both pay forms reach the host unchanged, in call order, at indexes 0 and 1 since nothing
        // was recorded before them.
        assertEquals("sdkPay[sku-6, cp-1, 6, 10, extra]", host.get(0));
        assertEquals("sdkPay[sku-6, cp-2, 6, 10, extra, https://notify.example, 1, 钻石, desc]", host.get(1));

        act.mNiuSuperSDKListener.finishProcess(66173013, sdkMessage("it's\nunpaid"));
        // The page gets the message escaped for a JavaScript string literal, with the quote as \'
        // and the newline as \n, while the host gets the raw text.
        assertEquals("javascript:sdkPayResult('failure','it\\'s\\nunpaid','')", lastUrl(x5));
        assertTrue(host.contains("payFailure[it's\nunpaid]"));
        act.mNiuSuperSDKListener.finishProcess(66173003, sdkMessage("paid"));
        // With this code the page gets success; the last field is empty for both results.
        assertEquals("javascript:sdkPayResult('success','paid','')", lastUrl(x5));
    }

    @Test
    public void roleReportsFollowTheLevelRuleAndNeedIdAndName() {
        start();
        login();
        // Checked after login, so the uploads see a signed-in user.
        PageHarness.assertRoleUploadRule(page);
    }

    @Test
    public void pageCallsReachCrashReportTheSdkAndTheHost() {
        start();
        PageHarness.assertPageCallsReachTheSdkAndHost(page, host);
        // After the shared checks, reportAction("11") leaves the SDK's last action null.
        page.reportAction("11");
        assertNull(SdkProbe.lastAction());
    }

    @Test
    public void gameHostLinksBackKeyLifecycleAndExtendChannelReachTheGameAndSdk() {
        start();
        // A VIEW link on the game's host loads even with the host in capitals, so the host match
        // ignores case; a link to another host leaves the last URL unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://GAME.example/h5/event.html")));
        assertEquals("https://GAME.example/h5/event.html", lastUrl(x5));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/event")));
        assertEquals("https://GAME.example/h5/event.html", lastUrl(x5));

        act.onBackPressed();
        idle();
        // Back opens the SDK's exit dialog.
        assertEquals("退出游戏", latestTitle());

        SdkProbe.putMetaData(ChannelUtil.EXTEND_CHANNEL_META_KEY, "ext-9");
        // Meta-data put after start is still returned, so getChannel2 reads it when called rather
        // than at start-up.
        assertEquals("ext-9", act.getChannel2());
        assertSame(act, SdkProbe.currentActivity());
        controller.pause().stop().destroy();
        // Destroying the activity clears the SDK's reference to it.
        assertNull(SdkProbe.currentActivity());
    }
}
