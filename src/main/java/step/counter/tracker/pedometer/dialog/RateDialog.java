/*
 * Shows a rating prompt that cannot be cancelled, with three exits: opening a feedback screen,
 * opening the app's store page, or closing it for later. Each button handler does its action and
 * then dismisses the dialog, and the key listener keeps the back key from closing it.
 */
package step.counter.tracker.pedometer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.safedk.android.utils.Logger;

import step.counter.tracker.pedometer.FeedbackActivity;
import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.k.AppUtils;

public class RateDialog extends AdDialogBase
{
    public RateDialog(@NonNull final Context context)
    {
        super(context);
        // Together with the key listener below, this leaves the three buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.rating_dialog);

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                startActivityLogged(context, intent);

                dismiss();
            }
        });

        findViewById(R.id.rate_on_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a market: URI and a web store URL are built from the running package name,
                // so the links follow whatever application id the app is installed under.
                AppUtils.openStoreLink(context, "market://details?id=" + context.getPackageName(),
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName());

                dismiss();
            }
        });

        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                // Returning true marks every key as handled, not only back, so no key event
                // delivered to the dialog reaches the default handling that would cancel it.
                return true;
            }
        });
    }

    // Logs the call through SafeDK before starting the activity
    private static void startActivityLogged(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
