/*
 * Holds the game's orientation; the splash activity's requested orientation is checked against it.
 */
package com.vallaren.rhsdk.demo.config;

import android.content.pm.ActivityInfo;

public class ScreenOrientation {
    // 游戏屏幕方向：竖屏
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
}
