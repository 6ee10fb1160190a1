package weltatra.superniu.web.bean;

/** The game's SDK settings: app id, app key, screen orientation and whether to log in by itself. */
public class AppInfoBean {
    private final int appId;
    private final String appKey;
    private final int appScreen;
    private final Boolean autoLogin;

    public AppInfoBean(int appId, String appKey, int appScreen, Boolean autoLogin) {
        this.appId = appId;
        this.appKey = appKey;
        this.appScreen = appScreen;
        this.autoLogin = autoLogin;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppScreen() {
        return appScreen;
    }

    public Boolean getAutoLogin() {
        return autoLogin;
    }
}
