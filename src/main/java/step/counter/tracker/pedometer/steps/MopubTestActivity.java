/*
 * Sets up a screen that loads two ads and logs their callbacks. A native advanced ad handler is
 * configured with size, close button, mute, loop and a JSON style, and its view is placed into the
 * ad_container frame once it loads. Separately, a rewarded ad is requested for
 * AppConstants.mopubRewardedAdUnitId and a listener that logs load and completion events is
 * registered.
 */
package step.counter.tracker.pedometer.steps;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import step.counter.tracker.pedometer.R;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import step.counter.tracker.pedometer.base.AppConstants;

public class MopubTestActivity extends AppCompatActivity {

    private MoPubRewardedAdListener rewardedAdListener;
    private FrameLayout bottomBannerView;

    /**
     * Owns the native ad request and hands out the view group that displays it.
     */
    private MBNativeAdvancedHandler mbNativeAdvancedHandler;
    /**
     * Fetched from the handler before loading and attached to the container only after a
     * successful load.
     */
    private View mAdvancedNativeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mopub_test_layout);

        bottomBannerView = findViewById(R.id.ad_container);

        // The placement and unit id strings are passed exactly as written.
        mbNativeAdvancedHandler = new MBNativeAdvancedHandler(this, "YOUR_PLACEMENT_ID", "YOUR_UNIT_ID");
        // Requests a native view of 320 by 250.
        mbNativeAdvancedHandler.setNativeViewSize(320, 250);
        mbNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        mbNativeAdvancedHandler.setPlayMuteState(1);
        mbNativeAdvancedHandler.autoLoopPlay(3);

        // Stays null if the style text fails to parse; the exception is printed and null is then
        // handed to setViewElementStyle.
        JSONObject viewElementJson = null;
        try {
            // The style list targets two elements: the title gets left padding, a yellow
            // background, font size 15, a named font family and red text, and the media content
            // gets 10 of padding on each side.
            viewElementJson = new JSONObject("{\n" +
                    "\t\"list\": [{\n" +
                    "\t\t\"target\": \"title\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingLeft\": 15,\n" +
                    "\t\t\t\"backgroundColor\": \"yellow\",\n" +
                    "\t\t\t\"fontSize\": 15,\n" +
                    "\t\t\t\"fontFamily\": \"微软雅黑\",\n" +
                    "\t\t\t\"color\": \"red\"\n" +
                    "\t\t}\n" +
                    "\t}, {\n" +
                    "\t\t\"target\": \"mediaContent\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingTop\": 10,\n" +
                    "\t\t\t\"paddingRight\": 10,\n" +
                    "\t\t\t\"paddingBottom\": 10,\n" +
                    "\t\t\t\"paddingLeft\": 10,\n" +
                    "\t\t}\n" +
                    "\t}]\n" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mbNativeAdvancedHandler.setViewElementStyle(viewElementJson);

        mAdvancedNativeView = mbNativeAdvancedHandler.getAdViewGroup();

        mbNativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                Log.d("minter", "onLoadFailed: " + s);
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                Log.d("minter", "onLoadSuccessed: ");
                // Clearing the container first lets the same view be added again on a later
                // success without it already having this parent.
                bottomBannerView.removeAllViews();
                bottomBannerView.addView(mAdvancedNativeView);
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }
        });
        // Loading starts only after the listener is set, so success and failure reach the
        // callbacks above.
        mbNativeAdvancedHandler.load();

        // The rewarded request is issued here, before the listener below is registered through
        // setRewardedAdListener.
        MoPubRewardedAds.loadRewardedAd(AppConstants.mopubRewardedAdUnitId);
        rewardedAdListener = new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                Log.d("mopubRewarded1", "onRewardedAdLoadSuccess: ");
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.d("mopubRewarded1", "onRewardedAdLoadFailure: " + errorCode);
            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {

            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedAdClicked(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {

            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitId, MoPubReward reward) {
                Log.d("mopubRewarded1", "onRewardedAdCompleted: ");
            }
        };

        // Registers the logging listener for rewarded ad events.
        MoPubRewardedAds.setRewardedAdListener(rewardedAdListener);
    }
}
