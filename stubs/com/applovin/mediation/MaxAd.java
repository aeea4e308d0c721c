package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAd (the SDK can't be had here). */
public class MaxAd {
}
