package com.mopub.mobileads;

/** Stand-in for MoPub's IronSource adapter configuration (the adapter can't be had here): named by class only. */
public class IronSourceAdapterConfiguration {
}
