/*
 * Forms the bridge from the game page's script to native code. Each method marked
 * @JavascriptInterface passes its arguments unchanged to the callback given at construction.
 * getNetHeadInfo also returns the callback's string to the page. The callback is the only state
 * kept, so any rules about call order belong to whatever implements it.
 */
package weltatra.superniu.web.js;

import android.webkit.JavascriptInterface;

/** The object the game page calls; each call is handed on to the callback. */
public class DemoH5GamJavascriptLocalObj {
    /**
     * The receiver of the page's calls; its methods mirror the bridge's one to one, overloads
     * included.
     */
    public interface DemoH5GameJavascriptCallback {
        void sdkLogin();

        void sdkLogout();

        void sdkExit();

        /**
         * The short pay form carries five fields.
         */
        void sdkPay(String goodCode, String cpOrder, int payAmount, int goodMultiple, String extraData);

        /**
         * The long pay form adds expand data, a count, a currency name and an order description.
         */
        void sdkPay(String goodCode, String cpOrder, int payAmount, int goodMultiple, String extraData,
                    String expandData, int goodCount, String currencyName, String orderDesc);

        /**
         * The role report comes in three forms, told apart by argument count.
         */
        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

        /**
         * Here power is passed as a string.
         */
        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String power);

        /**
         * Here a creation time comes before power, and power is a long.
         */
        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                         String roleCTime, long power);

        void sendLog(String logInfo);

        void onUserAgree(String isAgree);

        void reportAction(String type);

        /**
         * The only callback whose result goes back to the page.
         */
        String getNetHeadInfo();

        void showUserAgree();

        void showPrivatePolicy();

        void showThirdSdk();
    }

    private final DemoH5GameJavascriptCallback callback;

    /**
     * The callback is kept as given; a null one makes every bridge call throw
     * NullPointerException.
     */
    public DemoH5GamJavascriptLocalObj(DemoH5GameJavascriptCallback callback) {
        this.callback = callback;
    }

    /**
     * The annotation marks the method as callable from page script.
     */
    @JavascriptInterface
    public void sdkLogin() {
        callback.sdkLogin();
    }

    @JavascriptInterface
    public void sdkLogout() {
        callback.sdkLogout();
    }

    @JavascriptInterface
    public void sdkExit() {
        callback.sdkExit();
    }

    @JavascriptInterface
    public void sdkPay(String goodCode, String cpOrder, int payAmount, int goodMultiple, String extraData) {
        callback.sdkPay(goodCode, cpOrder, payAmount, goodMultiple, extraData);
    }

    @JavascriptInterface
    public void sdkPay(String goodCode, String cpOrder, int payAmount, int goodMultiple, String extraData,
                       String expandData, int goodCount, String currencyName, String orderDesc) {
        callback.sdkPay(goodCode, cpOrder, payAmount, goodMultiple, extraData, expandData, goodCount, currencyName, orderDesc);
    }

    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        callback.sdkRoleInfo(roleId, roleName, roleLevel, zoneId, zoneName);
    }

    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String power) {
        callback.sdkRoleInfo(roleId, roleName, roleLevel, zoneId, zoneName, power);
    }

    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                            String roleCTime, long power) {
        callback.sdkRoleInfo(roleId, roleName, roleLevel, zoneId, zoneName, roleCTime, power);
    }

    @JavascriptInterface
    public void sendLog(String logInfo) {
        callback.sendLog(logInfo);
    }

    @JavascriptInterface
    public void onUserAgree(String isAgree) {
        callback.onUserAgree(isAgree);
    }

    @JavascriptInterface
    public void reportAction(String type) {
        callback.reportAction(type);
    }

    @JavascriptInterface
    public String getNetHeadInfo() {
        // The page receives whatever string the callback builds.
        return callback.getNetHeadInfo();
    }

    @JavascriptInterface
    public void showUserAgree() {
        callback.showUserAgree();
    }

    @JavascriptInterface
    public void showPrivatePolicy() {
        callback.showPrivatePolicy();
    }

    @JavascriptInterface
    public void showThirdSdk() {
        callback.showThirdSdk();
    }
}
