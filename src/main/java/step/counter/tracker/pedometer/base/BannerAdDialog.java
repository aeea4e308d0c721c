/*
 * Confirmation dialog with OK and cancel buttons above a 250-high MoPub banner. The banner is
 * loaded at construction, and again on show after dismiss has destroyed it, but only while
 * shouldShowAds allows ads. OK is passed to an optional OkListener, and cancel simply dismisses.
 */
package step.counter.tracker.pedometer.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.dialog.AdDialogBase;

public class BannerAdDialog extends AdDialogBase {

  /**
   * Null until setOkListener is called. In that case OK does nothing, and the dialog does not
   * dismiss itself on OK either way.
   */
  private OkListener okListener;

  private FrameLayout adContainer;
  private MoPubView bannerView;


  public BannerAdDialog(@NonNull Context context) {
    super(context);

    setContentView(R.layout.dialog_ad_banner);

    adContainer = findViewById(R.id.ad_container);

    // If ads are off at construction, bannerView stays null, so a later show loads the banner once
    // ads are allowed.
    if (AppConstants.shouldShowAds(getContext()))
      loadBannerAd(context);

    View cancelView = findViewById(R.id.cancel);
    View okView = findViewById(R.id.ok);

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (okListener != null)
          okListener.onOkClicked(BannerAdDialog.this);
      }
    });


  }


  private void loadBannerAd(Context context) {
    // Reuses an existing banner view and only creates one after dismiss has set it to null.
    if (bannerView == null)
      bannerView = new MoPubView(context);

    bannerView.setAdUnitId(AppConstants.mopubBannerAdUnitId);
    bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
    bannerView.loadAd();

    bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override
      public void onBannerLoaded(@NonNull MoPubView banner) {
        // Clears the container first so only the newest loaded banner is shown.
        adContainer.removeAllViews();
        adContainer.addView(banner);

      }

      @Override
      public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
      }

      @Override
      public void onBannerClicked(MoPubView banner) {
      }

      @Override
      public void onBannerExpanded(MoPubView banner) {
      }

      @Override
      public void onBannerCollapsed(MoPubView banner) {
      }
    });

  }


  public void setOkListener(OkListener listener) {
    okListener = listener;
  }

  public interface OkListener {
    void onOkClicked(Dialog dialog);
  }

  @Override
  public void show() {
    super.show();


    // If ads were turned off after loading, the banner is removed from view but stays alive until
    // dismiss destroys it.
    if (!AppConstants.shouldShowAds(getContext())) {
      adContainer.removeAllViews();
    } else if (bannerView == null) {
      loadBannerAd(getContext());
    }
  }

  /**
   * The banner is destroyed with the dialog; the next show loads a new one.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    if (bannerView != null) {
      bannerView.destroy();
      bannerView = null;
    }
  }

}
