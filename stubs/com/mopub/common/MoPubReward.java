package com.mopub.common;

/** Stand-in for MoPub's MoPubReward (the SDK can't be had here): the stand-in grants one reward. */
public class MoPubReward {
}
