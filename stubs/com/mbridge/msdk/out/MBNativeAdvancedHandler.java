/*
 * The close button, mute, loop and style settings are ignored here, while Mintegral's handler
 * applies them to the ad it shows.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's MBNativeAdvancedHandler (the SDK can't be had here): its ad view group
 * gets the placeholder block of the set size when a load succeeds on the main thread; an empty unit
 * id fails.
 */
public class MBNativeAdvancedHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private final String unitId;
    private final FrameLayout adViewGroup;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
        this.adViewGroup = new FrameLayout(activity);
    }

    public void setNativeViewSize(int widthDp, int heightDp) {
        float density = activity.getResources().getDisplayMetrics().density;
        width = (int) (widthDp * density);
        height = (int) (heightDp * density);
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int mode) {
    }

    public void setViewElementStyle(JSONObject style) {
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!AdPlaceholder.fills(unitId)) {
                    listener.onLoadFailed(ids, "no unit id");
                    return;
                }
                adViewGroup.removeAllViews();
                adViewGroup.addView(AdPlaceholder.create(activity), new FrameLayout.LayoutParams(width, height));
                listener.onLoadSuccessed(ids);
                listener.onLogImpression(ids);
            }
        });
    }
}
