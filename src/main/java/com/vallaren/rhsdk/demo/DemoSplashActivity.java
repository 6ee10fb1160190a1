/*
 * Splash screen on the SDK's splash base class: it reports the shared configured orientation and,
 * when the splash finishes, opens MainAct and closes itself.
 */
package com.vallaren.rhsdk.demo;

import android.content.Intent;

import com.vallaren.rhsdk.demo.config.ScreenOrientation;

import weltatra.superniu.android.sdk.open.NiuSplashActivity;

public class DemoSplashActivity extends NiuSplashActivity {


    @Override
    public int setScreenOrientation() {
        // 设置屏幕方向
        return ScreenOrientation.orientation;
    }

    @Override
    public void onFinish() {
        startActivity(new Intent(this, MainAct.class));
        finish();
    }
}
