/*
 * Static test helpers shared by the shell tests. They drive the Robolectric main looper and reach
 * the plain WebView inside an X5WebView for its last URL and the page object registered as
 * nngame_obj. They also fetch the latest dialog and build SDK result bundles. recorder() turns a
 * host callback interface into a proxy that logs calls into a list. The two assert methods replay
 * fixed page call sequences against the stub SDK, checking what it stored or showed.
 */
package weltatra.superniu.web;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import weltatra.superniu.android.sdk.open.NiuSuperActionType;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.SdkProbe;
import weltatra.superniu.web.js.DemoH5GamJavascriptLocalObj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stands in for the game page (the object registered as "nngame_obj") and for the game's host callbacks. */
final class PageHarness {
    private PageHarness() {
    }

    /**
     * Runs only tasks already due; delayed posts wait until passTime moves the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, past the login debounce. */
    static void passTime(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * X5WebView.getView() must be a plain android WebView here, or the cast fails.
     */
    static ShadowWebView web(X5WebView x5) {
        return shadowOf((WebView) x5.getView());
    }

    static DemoH5GamJavascriptLocalObj page(X5WebView x5) {
        return (DemoH5GamJavascriptLocalObj) web(x5).getJavascriptInterface("nngame_obj");
    }

    static String lastUrl(X5WebView x5) {
        // Null until something has been loaded into the view.
        return web(x5).getLastLoadedUrl();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String latestTitle() {
        return shadowOf(latestDialog()).getTitle().toString();
    }

    static Bundle sdkMessage(String text) {
        Bundle data = new Bundle();
        // The key the stub SDK uses for its message text, so the activity reads these bundles as
        // real SDK answers.
        data.putString("supersdkmsg", text);
        return data;
    }

    /** A host callback that writes each call as name[args] into calls. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every method returns null, so the interface may only have void methods; a primitive
        // return would fail on unboxing. For example, sendLog("boom") records sendLog[boom] and
        // initFailure() records initFailure.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    /**
     * After a login, levels 0, 3, 4 through the 5-, 6- and 7-argument role calls report upload types 4, 1, 5;
     * an empty role id or name sends nothing.
     */
    static void assertRoleUploadRule(DemoH5GamJavascriptLocalObj page) {
        // The five-argument call with level 0 must report upload type 4.
        page.sdkRoleInfo("r1", "Hero", "0", "s1", "Zone 1");
        idle();
        assertEquals(4, SdkProbe.lastUpLoadData().getUploadType());
        page.sdkRoleInfo("r1", "Hero", "3", "s1", "Zone 1", "99");
        idle();
        assertEquals(1, SdkProbe.lastUpLoadData().getUploadType());
        assertEquals(99, SdkProbe.lastUpLoadData().getPower());
        // The seven-argument form carries the creation time through as given, as text.
        page.sdkRoleInfo("r1", "Hero", "4", "s1", "Zone 1", "1700000000", 7L);
        idle();
        NiuSuperUpLoadData sent = SdkProbe.lastUpLoadData();
        assertEquals(5, sent.getUploadType());
        assertEquals("1700000000", sent.getRoleCTime());
        // With the id or the name empty, nothing is submitted. assertSame then proves the stub
        // still holds the exact object from the previous report.
        page.sdkRoleInfo("", "Hero", "5", "s1", "Zone 1");
        page.sdkRoleInfo("r1", "", "5", "s1", "Zone 1");
        idle();
        assertSame(sent, SdkProbe.lastUpLoadData());
    }

    /** sendLog, onUserAgree, reportAction, getNetHeadInfo, the three documents and sdkExit. */
    static void assertPageCallsReachTheSdkAndHost(DemoH5GamJavascriptLocalObj page, List<String> host) {
        page.sendLog("boom");
        assertTrue(host.contains("sendLog[boom]"));
        page.onUserAgree("1");
        assertTrue(SdkProbe.userAgree());
        page.onUserAgree("0");
        assertFalse(SdkProbe.userAgree());
        page.reportAction("10");
        assertEquals(NiuSuperActionType.ACTION_10, SdkProbe.lastAction());
        // Called before any login and with no channel meta-data, so both channel and userid come
        // out empty after the app id.
        assertEquals("appid=7061&channel=&userid=", page.getNetHeadInfo());
        page.showUserAgree();
        assertEquals("用户协议", latestTitle());
        page.showPrivatePolicy();
        assertEquals("隐私政策", latestTitle());
        page.showThirdSdk();
        assertEquals("第三方SDK说明", latestTitle());
        page.sdkExit();
        assertTrue(host.contains("sdkExit"));
    }
}
