/*
 * Imitates one Pangle feed ad with fixed text and no icon, ad view or images;
 * registerViewForInteraction wires the click and creative views to the listener and reports the ad
 * as shown at once.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Pangle's TTFeedAd (the SDK can't be had here): a text ad with no images (image mode
 * 2), whose logo is a solid square; registered click views report clicks to the listener.
 */
public class TTFeedAd implements TTNativeAd {
    private final Context context;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Sponsored";
    }

    public TTImage getIcon() {
        return null;
    }

    public String getButtonText() {
        return "Open";
    }

    public View getAdLogoView() {
        ImageView logo = new ImageView(context);
        logo.setBackgroundColor(0xFFFFC107);
        return logo;
    }

    public int getImageMode() {
        return 2;
    }

    public View getAdView() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTFeedAd.this);
                }
            });
        }
        listener.onAdShow(this);
    }
}
