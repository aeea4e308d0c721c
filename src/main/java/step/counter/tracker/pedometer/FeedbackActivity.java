/*
 * Screen with a text box, a back button that only closes it, and a send button that passes the
 * trimmed text to a chooser of mail apps and then closes the screen.
 */
package step.counter.tracker.pedometer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import step.counter.tracker.pedometer.k.AppUtils;

/**
 * The user writes feedback and sends it through the device's mail app. An empty message is not
 * sent.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Final so the send listener below can read it.
        final EditText input = findViewById(R.id.feedback_input);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: "  " becomes "" and only
                // the toast shows.
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a bare "mailto:" limits the chooser to apps that handle mail
                // links and leaves the recipient for the user to fill in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                AppUtils.startActivitySafe(FeedbackActivity.this, Intent.createChooser(intent, getString(R.string.feedback)));
                // The screen closes as soon as the chooser is launched, whether or not the user
                // sends, and the typed text is not kept.
                finish();
            }
        });
    }
}
