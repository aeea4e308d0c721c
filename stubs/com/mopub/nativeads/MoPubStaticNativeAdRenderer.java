package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for MoPub's MoPubStaticNativeAdRenderer (the SDK can't be had here): inflates the bound layout. */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View render(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
        TextView title = view.findViewById(viewBinder.titleId);
        if (title != null) {
            // Only the title is set, and to a fixed "Ad" rather than from the ad.
            title.setText("Ad");
        }
        return view;
    }
}
