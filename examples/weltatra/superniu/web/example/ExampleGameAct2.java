/*
 * Sets up a game activity on BaseSdkAct2. onCreate builds the screen through ExampleViews and
 * wires the login button's click to doLogin, then calls init(). The getters give the base class
 * the web view, progress bar and login button that ExampleViews holds, plus its game URL and app
 * info.
 */
package weltatra.superniu.web.example;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import weltatra.superniu.web.BaseSdkAct2;
import weltatra.superniu.web.X5WebView;
import weltatra.superniu.web.bean.AppInfoBean;

/** A game's activity on BaseSdkAct2: its views, its URL and app info, and init() in onCreate. */
public class ExampleGameAct2 extends BaseSdkAct2 {
    private ExampleViews views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The getters read this field, so it is set before init() runs; a getter reached earlier
        // would throw on the null field.
        views = new ExampleViews(this, v -> doLogin());
        init();
    }

    @Override
    protected X5WebView getWebView() {
        return views.webView;
    }

    @Override
    protected ProgressBar getProgressBar() {
        return views.progressBar;
    }

    @Override
    protected View getLoginView() {
        return views.loginButton;
    }

    @Override
    protected String getGameUrl() {
        return ExampleViews.GAME_URL;
    }

    @Override
    protected AppInfoBean getAppInfo() {
        return ExampleViews.APP_INFO;
    }
}
