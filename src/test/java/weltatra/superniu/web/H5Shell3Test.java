/*
 * Robolectric tests that launch the example game activity, or a subclass of it, and drive it the
 * way the page and the SDK would. They then check what it loads into its web view, shows in
 * dialogs and passes to the host callbacks. start() builds the activity and runs the main looper.
 * It then fetches the X5WebView and the page object registered on it, swaps both host callback
 * interfaces for recorders writing into the shared host list, and lets 1.5 s pass. Each test calls
 * page methods or the activity's SDK listener, idles the looper so posted work runs, and asserts
 * on the last loaded URL, the web view's alpha, the latest dialog or the host record.
 */
package weltatra.superniu.web;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.SdkProbe;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.web.example.ExampleGameAct3;
import weltatra.superniu.web.js.DemoH5GamJavascriptLocalObj;
import weltatra.superniu.web.utils.ChannelUtil;
import weltatra.superniu.web.utils.SDKBackInterface;

import static org.junit.Assert.assertArrayEquals;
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
import static weltatra.superniu.web.PageHarness.recorder;
import static weltatra.superniu.web.PageHarness.sdkMessage;
import static weltatra.superniu.web.PageHarness.passTime;

/** BaseSdkAct3 as a game runs it, through its example subclass. */
@RunWith(RobolectricTestRunner.class)
public class H5Shell3Test {
    /**
     * These four fields are set by start() and replaced on each call, so a test that starts twice
     * works on the second activity from then on.
     */
    private ActivityController<? extends ExampleGameAct3> controller;
    private BaseSdkAct3 act;
    private X5WebView x5;
    private DemoH5GamJavascriptLocalObj page;
    /**
     * Calls to either recorded host interface land here in call order for the whole test, as a
     * bare name for no-argument methods or name[args] otherwise. Tests check membership, not
     * position.
     */
    private final List<String> host = new ArrayList<>();

    /** Records the permission results a game gets. */
    public static class PermissionGame extends ExampleGameAct3 {
        /**
         * Filled in callback order, so a denied result followed by a granted one gives [fail,
         * success].
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void requestPermissionsSuccess() {
            results.add("success");
        }

        @Override
        public void requestPermissionsFail() {
            results.add("fail");
        }
    }

    /** The media store, holding one image added now. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself. The test must set the
         * path before the activity queries the store.
         */
        static String imagePath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query gets the same single row, whatever the uri or selection. The two values
            // fill the first two projection columns, so the activity's projection must have
            // exactly two columns, path first and a time in whole seconds second.
            // MatrixCursor.addRow rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{imagePath, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshSdk() {
        // Runs before every test, before any activity exists, so each test begins from what
        // SdkProbe.fresh() sets up instead of state an earlier test left in the static stub SDK
        // instance.
        SdkProbe.fresh();
    }

    private void start() {
        start(ExampleGameAct3.class);
    }

    private void start(Class<? extends ExampleGameAct3> game) {
        // setup() takes the activity through create, start, resume and visible before any
        // assertion.
        controller = Robolectric.buildActivity(game).setup();
        act = controller.get();
        // Lets work posted during setup run now; the stub SDK posts its answers to the main looper
        // instead of calling back at once.
        idle();
        x5 = act.getWebView();
        page = PageHarness.page(x5);
        // The recorders replace the callbacks only after setup, so host calls made before this
        // point never reach host.
        act.setJavaCallBackInterface(recorder(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback.class, host));
        act.setSdkBackItr(recorder(SDKBackInterface.class, host));
        // Moves the looper clock 1.5 s ahead so posts delayed by up to that much have run before
        // the test proper begins.
        passTime(1500);
    }

    private void login() {
        page.sdkLogin();
        idle();
    }

    @Test
    public void startInitsTheSdkRegistersTheBridgeAndLoadsTheGameHidden() {
        start();
        // The game URL is requested at start, but the view stays fully transparent until a page
        // finishes cleanly. Meanwhile the login view carries tag 2 and the loading text.
        assertEquals(act.getGameUrl(), lastUrl(x5));
        assertEquals(0f, x5.getAlpha(), 0f);
        Button loginView = (Button) act.getLoginView();
        assertEquals(2, loginView.getTag());
        assertEquals("游戏加载中,请稍后", loginView.getText().toString());
    }

    @Test
    public void offlineStartShowsAnAlertThatCannotBeCancelledAndSkipsInit() {
        // With no active network the activity must treat the device as offline from its first
        // callback.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", shadowOf(latestDialog()).getMessage().toString());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        // Null means nothing was ever loaded, so the game URL was not requested.
        assertNull(lastUrl(x5));
    }

    @Test
    public void initFailureRetriesAndTellsTheHostThenTestModeAsksForTheUrl() {
        start();
        act.setTestMode(true);
        // Calls the listener directly with the init failure code, as the SDK would; the message
        // travels under the key sdkMessage uses.
        act.mNiuSuperSDKListener.finishProcess(66173006, sdkMessage("初始化失败"));
        assertTrue(host.contains("initFailure"));
        // The retry is delayed, so initCompete shows up only once time passes. Test mode then
        // makes the activity ask for a URL in a dialog whose view is an EditText.
        passTime(3000);
        assertTrue(host.contains("initCompete"));
        AlertDialog ask = latestDialog();
        ((EditText) shadowOf(ask).getView()).setText("https://test.example/game.html");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://test.example/game.html", lastUrl(x5));
    }

    @Test
    public void pageShowsWhenLoadedElseOffersReloadAndProgressHidesAt100() {
        start();
        WebView inner = (WebView) x5.getView();
        ShadowWebView web = shadowOf(inner);
        // Progress below 100 shows the bar at that value; 100 hides it.
        web.getWebChromeClient().onProgressChanged(inner, 40);
        assertEquals(40, act.getProgressBar().getProgress());
        assertEquals(View.VISIBLE, act.getProgressBar().getVisibility());
        web.getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.GONE, act.getProgressBar().getVisibility());

        web.getWebViewClient().onPageFinished(inner, act.getGameUrl());
        assertEquals(1f, x5.getAlpha(), 0f);
        assertNull(latestDialog());

        // An error reported before the finish event keeps the page hidden and replaces the reveal
        // with a reload dialog.
        web.getWebViewClient().onReceivedError(inner, -2, "offline", act.getGameUrl());
        web.getWebViewClient().onPageFinished(inner, act.getGameUrl());
        assertEquals(0f, x5.getAlpha(), 0f);
        assertEquals("游戏加载出错啦,请重试", shadowOf(latestDialog()).getMessage().toString());
        // Loading a blank page first proves the later game URL comes from the dialog's button and
        // not from the earlier load.
        x5.loadUrl("about:blank");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(act.getGameUrl(), lastUrl(x5));
    }

    @Test
    public void pageLoginSignsInDebouncedThenSendsTheCredentials() {
        start();
        login();
        // The stub's user info reads the stub SDK's current fields, so these are the values the
        // login just set.
        NiuSuperUserInfo user = new NiuSuperUserInfo();
        String result = String.format("javascript:sdkLoginResult('1','登录成功','%s','%s','%s','false','0','','','7061')",
                user.getUserId(), user.getUserToken(), user.getNickName());
        assertEquals(result, lastUrl(x5));
        assertTrue(host.contains("loginSuc[登录成功]"));
        assertEquals(1f, x5.getAlpha(), 0f);

        x5.loadUrl("about:blank");
        // A second login within the debounce window loads nothing, so the blank page stays the
        // last URL.
        login();
        assertEquals("about:blank", lastUrl(x5));
        passTime(1100);
        // The stub's login draws a new random token on every call. An unchanged token after the
        // third login shows the activity re-sent the kept credentials instead of signing in again.
        String token = user.getUserToken();
        login();
        assertEquals(result, lastUrl(x5));
        assertEquals(token, new NiuSuperUserInfo().getUserToken());
    }

    @Test
    public void sdkLoginFailureReportsToThePageAndTheHost() {
        start();
        act.mNiuSuperSDKListener.finishProcess(66173009, sdkMessage("用户取消"));
        idle();
        assertTrue(host.contains("loginFailure[用户取消]"));
        // No user is signed in, so the null id and token are formatted into the script as the text
        // 'null'.
        assertTrue(lastUrl(x5).startsWith("javascript:sdkLoginResult('0','登录失败','null','null'"));
        // A failed login moves the login view to tag 1.
        assertEquals(1, act.getLoginView().getTag());
    }

    @Test
    public void pageLogoutSignsOutAndReloadsTheGame() {
        start();
        login();
        page.sdkLogout();
        idle();
        // The stub SDK counts a user as signed in only while a token is held, and logout clears
        // it.
        assertFalse(WeltatraSuper.getInstance().isLogined());
        assertEquals(act.getGameUrl(), lastUrl(x5));
        assertTrue(host.contains("sdkLogout"));
    }

    @Test
    public void payOfNineArgumentsPaysForTheLastRoleAndTellsThePage() {
        start();
        login();
        page.sdkRoleInfo("r1", "Hero", "3", "s1", "Zone 1");
        idle();
        // The stub answers unpaid unless SdkProbe sets the paid flag. The failure text carries the
        // CP order, here cp-1, to both the page and the host.
        page.sdkPay("sku-6", "cp-1", 6, 10, "extra", "expand", 1, "", "");
        idle();
        assertTrue(lastUrl(x5).startsWith("javascript:sdkPayResult('failure','支付未完成，未扣款：cp-1"));
        assertTrue(host.contains("payFailure[支付未完成，未扣款：cp-1]"));

        SdkProbe.setPaid(true);
        page.sdkPay("sku-6", "cp-2", 6, 10, "extra", "expand", 1, "钻石", "desc");
        idle();
        assertEquals("javascript:sdkPayResult('success','支付成功：cp-2','')", lastUrl(x5));
        assertTrue(host.contains("paySuc[支付成功：cp-2]"));

        // The five-argument pay only reaches the host as sdkPay[...]. The page's last URL is still
        // the cp-2 success, so no SDK payment ran.
        page.sdkPay("sku-6", "cp-3", 6, 10, "extra");
        idle();
        assertTrue(host.contains("sdkPay[sku-6, cp-3, 6, 10, extra]"));
        assertEquals("javascript:sdkPayResult('success','支付成功：cp-2','')", lastUrl(x5));
    }

    @Test
    public void roleReportsFollowTheLevelRuleAndNeedIdAndName() {
        start();
        login();
        PageHarness.assertRoleUploadRule(page);
    }

    @Test
    public void pageCallsReachCrashReportTheSdkAndTheHost() {
        start();
        PageHarness.assertPageCallsReachTheSdkAndHost(page, host);
    }

    @Test
    public void oppoChannelTellsThePageOnceAfterLogin() {
        // The channel is read from application meta-data, so it must be set before start().
        SdkProbe.putMetaData(NiuSuperUserInfo.CHANNEL_META_KEY, "oppo");
        start();
        login();
        String uid = new NiuSuperUserInfo().getUserId();
        String url = lastUrl(x5);
        String prefix = "javascript:oppoGamecenterEnter('0','非游戏中心进入游戏','oppo','" + uid + "','";
        assertTrue(url, url.startsWith(prefix));
        // The URL ends ...','stamp','sign'). Dropping the prefix and the final two characters,
        // then splitting on ',' leaves the stamp and the MD5 of uid + "oppo" + stamp.
        String[] stampAndSign = url.substring(prefix.length(), url.length() - 2).split("','");
        assertEquals(DemoMD5.md5(uid + "oppo" + stampAndSign[0]), stampAndSign[1]);

        // After the debounce, a second login sends only the login result, so the channel message
        // goes out once.
        passTime(1100);
        login();
        assertTrue(lastUrl(x5).startsWith("javascript:sdkLoginResult('1'"));
    }

    @Test
    public void newScreenshotIsCopiedUnderATimeStampedNameWhileResumed() throws Exception {
        // The folder under the cache dir stands in for the screenshot folder the activity watches;
        // mkdirs fails if a previous run left it behind.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Pictures/Screenshots");
        assertTrue(folder.mkdirs());
        File shot = new File(folder, "Screenshot_20261216.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreFake.imagePath = shot.getPath();
        // Registering under MediaStore.AUTHORITY routes the activity's media store queries to the
        // fake.
        Robolectric.buildContentProvider(MediaStoreFake.class).create(MediaStore.AUTHORITY);
        start();

        act.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        // Right after the change notice nothing is copied yet; the copy is delayed, and 1 s later
        // a second file exists.
        assertEquals(1, folder.list().length);
        passTime(1000);
        String[] names = folder.list();
        Arrays.sort(names);
        assertEquals(2, names.length);
        // The copy's name is eight digits, a dash and six digits. Digits sort before the S of
        // Screenshot_, so after sorting it is first.
        assertTrue(names[0], names[0].matches("\\d{8}-\\d{6}"));

        controller.pause();
        // Pausing must unregister the media store observer, so screenshots are watched only while
        // resumed.
        assertTrue(shadowOf(act.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void missingPermissionsAreRequestedAndTheResultReported() {
        start(PermissionGame.class);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // The two missing permissions are asked for together with request code 0.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        List<String> results = ((PermissionGame) act).results;
        // One denial in the results makes the whole request fail; only all-granted reports
        // success.
        act.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        act.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("fail", "success"), results);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // With both permissions already granted, the new activity requests nothing and reports
        // success straight away.
        start(PermissionGame.class);
        assertNull(shadowOf(act).getLastRequestedPermission());
        assertEquals(Arrays.asList("success"), ((PermissionGame) act).results);
    }

    @Test
    public void gameHostLinksBackKeyLifecycleAndExtendChannelReachTheGameAndSdk() {
        start();
        // Only VIEW intents for the game's host are loaded, with the host matched despite its
        // capitals. Another host or the game: scheme leaves the last URL unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://GAME.example/h5/event.html")));
        assertEquals("https://GAME.example/h5/event.html", lastUrl(x5));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/event")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        assertEquals("https://GAME.example/h5/event.html", lastUrl(x5));

        // Back goes through the SDK and ends in a dialog titled 退出游戏, with the activity still held
        // as the SDK's current one.
        act.onBackPressed();
        idle();
        assertEquals("退出游戏", latestTitle());
        assertSame(act, SdkProbe.currentActivity());

        // The extend channel is empty without meta-data and is read again on each call, not
        // cached.
        assertEquals("", act.getChannel2());
        SdkProbe.putMetaData(ChannelUtil.EXTEND_CHANNEL_META_KEY, "ext-9");
        assertEquals("ext-9", act.getChannel2());
    }
}
