package com.mbridge.msdk.out;

/** Stand-in for Mintegral's NativeAdvancedAdListener (the SDK can't be had here). */
public interface NativeAdvancedAdListener {
    void onLoadFailed(MBridgeIds ids, String message);

    void onLoadSuccessed(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void onClose(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);
}
