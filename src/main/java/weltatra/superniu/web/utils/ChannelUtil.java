package weltatra.superniu.web.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelUtil {
    /** Application meta-data key holding the extend channel the app was packaged with. */
    public static final String EXTEND_CHANNEL_META_KEY = "weltatra_extend_channel";
    private static final ChannelUtil INSTANCE = new ChannelUtil();

    public static ChannelUtil getInstance() {
        return INSTANCE;
    }

    /** The extend channel from the manifest, "" when absent. */
    public String getExtendChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get(EXTEND_CHANNEL_META_KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
