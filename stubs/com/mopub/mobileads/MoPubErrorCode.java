package com.mopub.mobileads;

/** Stand-in for MoPub's MoPubErrorCode (the SDK can't be had here). */
public enum MoPubErrorCode {
    NO_FILL,
    MISSING_AD_UNIT_ID
}
