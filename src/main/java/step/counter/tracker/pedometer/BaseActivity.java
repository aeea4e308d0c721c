package step.counter.tracker.pedometer;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import step.counter.tracker.pedometer.language.LanguageManager;

/**
 * Base of the app's screens. From API 17 a chosen language reaches a screen through its base
 * context, so the language is applied here, and only when the user has saved one.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageManager languageManager = LanguageManager.getInstance();
        if (Build.VERSION.SDK_INT >= 17 && languageManager.getSelectedLanguageId() != -1) {
            newBase = languageManager.createLocalizedContext(newBase);
        }
        super.attachBaseContext(newBase);
    }
}
