package com.mopub.common;

/** Stand-in for MoPub's SdkInitializationListener (the SDK can't be had here). */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
