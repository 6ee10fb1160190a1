package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test access to the SDK stand-in: a fresh SDK for each test, what the game handed in, and paid payments. */
public final class SdkProbe {
    private SdkProbe() {
    }

    public static WeltatraSuper fresh() {
        WeltatraSuper.instance = null;
        return WeltatraSuper.getInstance();
    }

    public static void setPaid(boolean paid) {
        WeltatraSuper.getInstance().paid = paid;
    }

    public static NiuSuperUpLoadData lastUpLoadData() {
        return WeltatraSuper.getInstance().upLoadData;
    }

    public static NiuSuperActionType lastAction() {
        return WeltatraSuper.getInstance().actionType;
    }

    public static Boolean userAgree() {
        return WeltatraSuper.getInstance().userAgree;
    }

    public static Object currentActivity() {
        return WeltatraSuper.getInstance().currentActivity;
    }

    /** Packages the app with this application meta-data, as a channel build would. */
    public static void putMetaData(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info =
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }
}
