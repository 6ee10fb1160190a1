// Stand-in for the SDK's view of the signed-in user (the real SDK, a sign-in service, can't be had here).
package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class NiuSuperUserInfo {
    /** Application meta-data key holding the channel the app was packaged for. */
    public static final String CHANNEL_META_KEY = "weltatra_super_channel";
    private final WeltatraSuper sdk = WeltatraSuper.getInstance();

    public static NiuSuperUserInfo getInstance() {
        return new NiuSuperUserInfo();
    }

    public String getUserId() {
        return sdk.userId;
    }

    public String getNickName() {
        return sdk.nickName;
    }

    public String getUserToken() {
        return sdk.userToken;
    }

    public boolean isIdVerify() {
        return sdk.idVerify;
    }

    public int getUserAge() {
        return sdk.userAge;
    }

    public boolean isAdult() {
        return sdk.userAge >= 18;
    }

    public String getChannel() {
        Context context = sdk.appContext;
        if (context == null) {
            return "";
        }
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get(CHANNEL_META_KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
