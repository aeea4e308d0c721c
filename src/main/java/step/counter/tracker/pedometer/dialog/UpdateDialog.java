/*
 * Dialog built from dialog_update that shows the given log text. The update button opens the store
 * page for the running package and closes; later only closes.
 */
package step.counter.tracker.pedometer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.k.AppUtils;

/**
 * Shows the update log of a newer version; update opens the store page, later closes.
 */
public class UpdateDialog extends AdDialogBase {
    /**
     * Public, so code holding the dialog can reach the later button after construction and replace
     * the listener set below.
     */
    public View laterButton;

    public UpdateDialog(@NonNull final Context context, String isUpdate, String updateLog) {
        super(context);
        setContentView(R.layout.dialog_update);

        ((TextView) findViewById(R.id.update_log)).setText(updateLog);
        laterButton = findViewById(R.id.btn_update_later);

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the market: link and the web link are built from the running package name,
                // so they point to whichever app runs this code.
                AppUtils.openStoreLink(context, "market://details?id=" + context.getPackageName(),
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                // The dialog closes after the store link is handed off, whatever the outcome.
                dismiss();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
