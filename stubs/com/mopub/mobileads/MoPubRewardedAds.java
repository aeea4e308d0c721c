package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdPlaceholder;

/**
 * Stand-in for MoPub's MoPubRewardedAds (the SDK can't be had here): one SDK-wide listener; a load
 * succeeds on the main thread (fails for an empty ad unit id); a loaded ad that is shown starts,
 * completes with its reward and closes.
 */
public class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(final String adUnitId) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                boolean fills = AdPlaceholder.fills(adUnitId);
                if (fills) {
                    loaded.add(adUnitId);
                }
                if (listener == null) {
                    return;
                }
                if (fills) {
                    listener.onRewardedAdLoadSuccess(adUnitId);
                } else {
                    listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
            }
        });
    }

    public static void showRewardedAd(String adUnitId) {
        if (listener == null) {
            return;
        }
        if (!loaded.remove(adUnitId)) {
            listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.NO_FILL);
            return;
        }
        listener.onRewardedAdStarted(adUnitId);
        listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedAdClosed(adUnitId);
    }
}
