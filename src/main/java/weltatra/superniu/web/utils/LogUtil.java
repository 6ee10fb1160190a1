/*
 * Writes debug lines under one fixed tag through a single shared instance that getInstance always
 * returns.
 */
package weltatra.superniu.web.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SuperNiuWeb";
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void log(String text) {
        Log.d(TAG, text);
    }
}
