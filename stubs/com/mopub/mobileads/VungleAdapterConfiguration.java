package com.mopub.mobileads;

/** Stand-in for MoPub's Vungle adapter configuration (the adapter can't be had here): named by class only. */
public class VungleAdapterConfiguration {
}
