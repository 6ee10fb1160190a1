// Stand-in for the SDK's real-name authentication listener (the real SDK can't be had here).
package weltatra.superniu.android.sdk.open;

public interface NiuSuperSDKAuthListener {
    void onSuccess(int age);

    void onFailure(int code, String message);
}
