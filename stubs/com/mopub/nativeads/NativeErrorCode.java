package com.mopub.nativeads;

/** Stand-in for MoPub's NativeErrorCode (the SDK can't be had here). */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
