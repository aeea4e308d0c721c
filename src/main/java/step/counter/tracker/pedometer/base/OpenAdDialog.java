/*
 * Full-screen dialog that shows AppNativeManager's preloaded Pangle view. show moves adView into
 * the container and marks the manager as showing. Both the in-layout back button and system back
 * go through onBackPressed, which dismisses, requests the next ad and clears the showing flag.
 */
package step.counter.tracker.pedometer.base;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import step.counter.tracker.pedometer.R;

public class OpenAdDialog extends FullWidthDialog {

    private FrameLayout adContainer;
    private Context context;
    private AppNativeManager nativeManager;


    public OpenAdDialog(@NonNull Context context,AppNativeManager nativeManager) {
        super(context);
        setContentView(R.layout.dialog_open_ad);
        this.nativeManager = nativeManager;
        this.context = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adContainer = findViewById(R.id.ad_container);
        View backBtn = findViewById(R.id.back_button_ad_native);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        // Requests the next ad as soon as the dialog closes, using the context passed at
        // construction.
        nativeManager.loadTTAdNative(context);
        nativeManager.isAdShowing = false;
    }

    @Override
    public void show() {
        super.show();
        if(nativeManager.adView != null) {
            // Clears the container before adding, so the ad view is added only once even when show
            // runs again.
            adContainer.removeAllViews();
            adContainer.addView(nativeManager.adView);
        }
        // Set even when no ad view was available, so onStart will not reopen the dialog until back
        // clears it.
        nativeManager.isAdShowing = true;
    }
}
