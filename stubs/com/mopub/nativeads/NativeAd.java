package com.mopub.nativeads;

/** Stand-in for MoPub's NativeAd (the SDK can't be had here): drawn by its request's renderer. */
public class NativeAd {
    final MoPubNative source;

    NativeAd(MoPubNative source) {
        this.source = source;
    }
}
