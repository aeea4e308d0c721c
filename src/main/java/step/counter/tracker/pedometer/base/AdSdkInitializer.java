/*
 * Starts every third-party ad SDK the app uses, using the identifiers held in AppConstants.
 * initAdNetworks starts Chartboost and Audience Network directly. It then builds one parameter map
 * per network that MoPub mediates, registers all of them on a single SdkConfiguration and calls
 * MoPub.initializeSdk. Last, it starts AppLovin and Pangle (TTAdSdk). The Pangle app id goes both
 * into the TTAdConfig from buildTtAdConfig and into the MoPub Pangle adapter map, so both read the
 * same AppConstants value.
 */
package step.counter.tracker.pedometer.base;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.AdColonyAdapterConfiguration;
import com.mopub.mobileads.IronSourceAdapterConfiguration;
import com.mopub.mobileads.MintegralAdapterConfiguration;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.mopub.mobileads.VungleAdapterConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdSdkInitializer {

  /**
   * Public and static, so any caller gets the same Pangle settings that initAdNetworks passes to
   * TTAdSdk.init.
   */
  public static TTAdConfig buildTtAdConfig() {
    return new TTAdConfig.Builder()
            .appId(AppConstants.pangleAppId)
            .supportMultiProcess(false) //是否支持多进程，true支持
            .coppa(0) //适龄提示 0 off
            .build();

  }

  /**
   * Nothing is returned and no result is reported to the caller. Completion is seen only through
   * the MoPub listener, which just logs, and the empty Pangle callbacks.
   */
  public static void initAdNetworks(Context context) {
    //chartboost sdk init
    Chartboost.startWithAppId(context, AppConstants.chartboostAppId, AppConstants.chartboostAppSignature);

    AudienceNetworkAds.initialize(context);

    // create network config maps
    Map<String, String> ironSourceParams = new HashMap<>();
    ironSourceParams.put("applicationKey", AppConstants.ironSourceAppKey);

    Map<String, String> pangleParams = new HashMap<>();
    pangleParams.put("app_id", AppConstants.pangleAppId);

    Map<String, String> adColonyParams = new HashMap<>();
    adColonyParams.put("appId", AppConstants.adColonyAppId);
    // AdColony zone ids go in as one string in Arrays.toString form, bracketed and comma-space
    // separated, in the order Two, One, Three.
    adColonyParams.put("allZoneIds", Arrays.toString(new String[]{
            AppConstants.adColonyZoneIdTwo, AppConstants.adColonyZoneIdOne, AppConstants.adColonyZoneIdThree}));

    Map<String, String> vungleParams = new HashMap<>();
    vungleParams.put("appId", AppConstants.vungleAppId);

    Map<String, String> mintegralParams = new HashMap<>();
    mintegralParams.put("appId", AppConstants.mintegralAppId);
    mintegralParams.put("appKey", AppConstants.mintegralAppKey);

    // create the builder for the SdkConfiguration.
    SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(AppConstants.mopubAdUnitId);

    // Each map is keyed by the adapter's fully qualified class name. Pangle and Mintegral are also
    // added with withAdditionalNetwork, while IronSource, AdColony and Vungle only receive
    // parameters.
    configBuilder.withMediatedNetworkConfiguration(IronSourceAdapterConfiguration.class.getName(), ironSourceParams);
    configBuilder.withAdditionalNetwork(PangleAdapterConfiguration.class.getName());
    configBuilder.withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(), pangleParams);
    configBuilder.withMediatedNetworkConfiguration(AdColonyAdapterConfiguration.class.getName(), adColonyParams);
    configBuilder.withMediatedNetworkConfiguration(VungleAdapterConfiguration.class.getName(), vungleParams);
    configBuilder.withAdditionalNetwork(MintegralAdapterConfiguration.class.getName());
    configBuilder.withMediatedNetworkConfiguration(MintegralAdapterConfiguration.class.getName(), mintegralParams);

    // initialize the MoPub sdk
    MoPub.initializeSdk(context, configBuilder.build(), createInitListener());

    AppLovinSdk.initializeSdk(context);

    // Uses the same config that buildTtAdConfig gives other callers. A failure code and message
    // are received but dropped.
    TTAdSdk.init(context, buildTtAdConfig(), new TTAdSdk.InitCallback() {
      @Override
      public void success() {

      }

      @Override
      public void fail(int code, String msg) {

      }
    });

  }

  /**
   * The listener only logs the completion time, in epoch milliseconds, under the tag "init".
   */
  private static SdkInitializationListener createInitListener() {
    return new SdkInitializationListener() {
      @Override
      public void onInitializationFinished() {
        /* MoPub SDK initialized. */
        long t = System.currentTimeMillis();
        Log.d("init", "time: " + t);
      }
    };
  }
}
