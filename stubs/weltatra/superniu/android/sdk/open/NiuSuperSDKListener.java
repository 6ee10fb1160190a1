// Stand-in for the SDK's result listener (the real SDK, a sign-in and billing service, can't be had here).
package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

public interface NiuSuperSDKListener {
    /** code is one of the SDK's result codes; data holds the message text under "supersdkmsg". */
    void finishProcess(int code, Bundle data);
}
