package com.mopub.mobileads;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Stand-in for MoPub's MoPubInterstitial (the SDK can't be had here): load reports loaded on the
 * main thread (failed for an empty ad unit id); show reports shown, then dismissed.
 */
public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // Every non-empty id fills without a request, while the real SDK can answer
                // NO_FILL.
                ready = AdPlaceholder.fills(adUnitId);
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
            // Nothing is displayed and the dismissal follows at once, while the real SDK reports
            // it when the user closes the ad.
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            });
        }
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
