// Stand-in for the SDK's splash screen (the real SDK can't be had here): a solid colour with the app's label,
// in the orientation the game asks for, then onFinish() shortly after.
package weltatra.superniu.android.sdk.open;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class NiuSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishSplash = this::onFinish;

    public abstract int setScreenOrientation();

    public abstract void onFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(setScreenOrientation());
        TextView label = new TextView(this);
        label.setText(getApplicationInfo().loadLabel(getPackageManager()));
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF1E5AA8);
        setContentView(label);
        handler.postDelayed(finishSplash, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishSplash);
        super.onDestroy();
    }
}
