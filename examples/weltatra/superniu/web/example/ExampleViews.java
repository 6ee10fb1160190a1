/*
 * Builds the game screen in code and holds the constants the example activities return. One
 * FrameLayout stacks three views: the web view filling the frame, a horizontal progress bar across
 * its top and a centred login button. That frame then becomes the activity's content view.
 */
package weltatra.superniu.web.example;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import weltatra.superniu.web.X5WebView;
import weltatra.superniu.web.bean.AppInfoBean;

/** The game's screen, built in code: the page, a progress bar over it and a login button. */
final class ExampleViews {
    static final String GAME_URL = "https://game.example/h5/index.html";
    /**
     * App id 7061, an app key, portrait orientation and auto login on; H5Shell2Test sees 7061 at
     * the end of the page's login result.
     */
    static final AppInfoBean APP_INFO = new AppInfoBean(7061, "example-app-key", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);

    final X5WebView webView;
    final ProgressBar progressBar;
    final Button loginButton;

    ExampleViews(Activity activity, View.OnClickListener onLogin) {
        webView = new X5WebView(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        loginButton = new Button(activity);
        loginButton.setText("登录");
        loginButton.setOnClickListener(onLogin);
        FrameLayout root = new FrameLayout(activity);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the page fills the frame, the bar spans its
        // width and the button wraps its text; later views draw above earlier ones.
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(progressBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        root.addView(loginButton, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        activity.setContentView(root);
    }
}
