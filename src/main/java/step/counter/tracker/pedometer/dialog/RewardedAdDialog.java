/*
 * Offers a rewarded video ad that, once watched to completion, turns ads off temporarily. Loading
 * starts in the constructor when the ad SDK is already initialized, and again on a button press if
 * no ad is ready. Two flags link the button to the listener callbacks: adLoaded records that an ad
 * is ready, and showAfterLoad records that the user asked to see it, so a load that finishes after
 * the press shows the ad at once. On completion the dialog closes and the ad-free start time and
 * flag are written to user preferences.
 */
package step.counter.tracker.pedometer.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.Set;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.UserPreferences;

public class RewardedAdDialog extends AdDialogBase
{
    private MoPubRewardedAdListener rewardedAdListener;
    private Activity activity;
    public LinearLayout rewardButton;
    /**
     * Set by the reward button and cleared on load failure; checked on load success to decide
     * whether to show the ad immediately.
     */
    public boolean showAfterLoad;
    private boolean adLoaded;
    public TextView statusText;


    public RewardedAdDialog(@NonNull Activity activity)
    {
        super(activity);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_reward_ad);

        rewardButton = findViewById(R.id.btn_reward_ad);
        statusText = findViewById(R.id.status_text);
        TextView title = findViewById(R.id.titleTextView);
        TextView content = findViewById(R.id.contentTextView);
        ImageView closeButtonImageView = findViewById(R.id.closeButtonImageView);

        // If the SDK is not initialized no load starts here, and the first press of the reward
        // button starts one instead.
        if (MoPub.isSdkInitialized())
        {
            loadRewardedAd();
        }

        findViewById(R.id.closeButtonImageView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rewardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showAfterLoad = true;
                if(adLoaded)
                {
                    MoPubRewardedAds.showRewardedAd(AppConstants.mopubRewardedAdUnitId);
                }
                else
                {
                    statusText.setText("Loading...");
                    // Blocking clicks while the request is pending prevents repeated load calls;
                    // only the failure callback makes the button clickable again.
                    rewardButton.setClickable(false);
                    loadRewardedAd();
                }
            }
        });

    }

    private void loadRewardedAd()
    {
        Log.d("mopubRewarded", "start loading: ");

        // The listener is built and registered with the ad SDK after the load request is issued,
        // and each call to this method registers a fresh listener instance.
        MoPubRewardedAds.loadRewardedAd(AppConstants.mopubRewardedAdUnitId);

        rewardedAdListener = new MoPubRewardedAdListener()
        {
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
            public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward)
            {
                RewardedAdDialog.this.dismiss();
                Toast.makeText(activity, activity.getString(R.string.add_free_temp_toast), Toast.LENGTH_LONG).show();
                UserPreferences.getInstance(activity).setAdFreeStartTime(System.currentTimeMillis());
                UserPreferences.getInstance(activity).setRemoveAdsTemporary(true);
            }

            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                Log.d("mopubRewarded", "onRewardedAdLoadSuccess: ");
                adLoaded = true;
                if (showAfterLoad) {
                    MoPubRewardedAds.showRewardedAd(AppConstants.mopubRewardedAdUnitId);
                }
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode){
                Log.d("mopubRewarded", "onRewardedAdLoadFailure: ");
                // Failure resets both flags, so a later press starts a fresh load instead of
                // waiting to show. It also restores the button so the user can retry.
                adLoaded = false;
                showAfterLoad = false;
                statusText.setText(R.string.load_failed);
                rewardButton.setClickable(true);
                Toast.makeText(activity, "Fail to load ad", Toast.LENGTH_SHORT).show();
            }
        };

        MoPubRewardedAds.setRewardedAdListener(rewardedAdListener);
    }
}
