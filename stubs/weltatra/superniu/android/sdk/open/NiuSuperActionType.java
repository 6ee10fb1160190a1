// Stand-in for the SDK's custom action types (the real SDK can't be had here).
package weltatra.superniu.android.sdk.open;

public enum NiuSuperActionType {
    ACTION_1, ACTION_2, ACTION_3, ACTION_4, ACTION_5, ACTION_6, ACTION_7, ACTION_8, ACTION_9, ACTION_10
}
