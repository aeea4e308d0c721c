package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Google Mobile Ads' banner AdView (the SDK can't be had here): a loaded ad is the
 * placeholder block; a request with an empty ad unit id fails and leaves the view empty.
 */
public class AdView extends FrameLayout {
    private String adUnitId = "banner";
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (!AdPlaceholder.fills(adUnitId)) {
            return;
        }
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                int height = adSize == null ? LayoutParams.WRAP_CONTENT : adSize.getHeightInPixels(getContext());
                addView(AdPlaceholder.create(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        });
    }
}
