/*
 * Imitates Pangle's ad loader: each load call posts its result through AdPlaceholder, and the
 * listener gets one ad when AdPlaceholder.fills accepts the slot's code id, otherwise onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/**
 * Stand-in for Pangle's TTAdNative (the SDK can't be had here): a request with a code id loads one
 * placeholder ad on the main thread; an empty code id fails with an error code.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.fills(slot.getCodeId())) {
                    listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context)));
                } else {
                    listener.onError(AdPlaceholder.ERROR_INVALID_REQUEST, "no code id");
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.fills(slot.getCodeId())) {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                } else {
                    listener.onError(AdPlaceholder.ERROR_INVALID_REQUEST, "no code id");
                }
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
