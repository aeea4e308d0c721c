/*
 * Holds the fixed list of selectable languages, the saved choice and the locale switching for the
 * app. The choice is stored as an integer under one preference key, where -1 means nothing is
 * selected, and ids are positions in the languages array. On API 17 and later a localized context
 * is built with createConfigurationContext, while older versions overwrite the application
 * resources' configuration instead.
 */
package step.counter.tracker.pedometer.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class LanguageManager
{
    private Context appContext;

    private final Language[] languages =
        {
            Language.English, Language.Portuguese, Language.Korean, Language.Chinese, Language.Arabic, Language.Thai, Language.Spanish, Language.German,
            Language.French, Language.Danish, Language.Japanese, Language.Dutch, Language.Russian, Language.Swedish, Language.Turkish, Language.Indonesia,
            Language.Persian, Language.Italy, Language.Hungarian, Language.Bengali, Language.Malay, Language.Czech, Language.Polish, Language.Urdu,
            Language.Hindi, Language.Greek, Language.Hebrew, Language.Afrikaans
        };

    private Map<Integer, Language> languageMap = new HashMap<>();

    /**
     * Filled in the constructor in the same order as languages, so index i of this array names the
     * language with id i.
     */
    private final CharSequence[] languageNames = new CharSequence[languages.length];

    /**
     * Because of JVM class-initialization rules, the holder creates the single instance lazily and
     * thread-safely on the first getInstance call.
     */
    private static final class SingletonHolder
    {
        private static LanguageManager instance = new LanguageManager();
    }

    public static LanguageManager getInstance()
    {
        return SingletonHolder.instance;
    }

    private LanguageManager()
    {
        languageMap.clear();
        for (int id = 0; id < languages.length; id++)
        {
            Language language = languages[id];
            languageNames[id] = language.getName();
            // Keys are array indices, which match each enum's declared id because the array lists
            // the constants in declaration order.
            languageMap.put(id, language);
        }
    }

    public void applyLocale(Locale locale)
    {
        Resources res = WorkoutApplication.getAppContext().getResources();
        Configuration conf = res.getConfiguration();
        // Changes the shared Configuration and pushes it back into the application resources,
        // which affects later resource lookups through them.
        conf.locale = locale;
        DisplayMetrics metrics = res.getDisplayMetrics();
        res.updateConfiguration(conf, metrics);
    }

    public void applyLanguage(int langId)
    {
        // An id that is not in the map gives null here and then a NullPointerException; init only
        // reaches this path after checking for -1.
        applyLocale(languageMap.get(langId).getLocale());
    }

    public void applyLanguageLegacy(int langId)
    {
        if (Build.VERSION.SDK_INT < 17)
            applyLanguage(langId);
    }

    @RequiresApi(17)
    public Context createLocalizedContext(Context context)
    {
        // With nothing saved the id is -1, getLanguage returns null and the next line throws;
        // updateContext calls this only when an id is stored.
        Language language = getLanguage(getSelectedLanguageId());
        Locale locale = language.getLocale();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public Language getLanguage(int langId)
    {
        return languageMap.get(langId);
    }

    public String getLanguageName(int langId)
    {
        Language lang = languageMap.get(langId);
        if (lang == null)
            return "";
        return lang.getName();
    }

    public CharSequence[] getLanguageNames()
    {
        return languageNames;
    }

    public int getSelectedLanguageId()
    {
        SharedPreferences p = SharedPreferencesProvider.getWorkoutPreferences();
        return p.getInt("language_selected_id", -1);
    }

    public void init(Context context)
    {
        int langId = getSelectedLanguageId();

        updateContext();

        // updateContext runs first and handles the no-selection case itself. The resources update
        // runs only for a stored id and, through applyLanguageLegacy, only below API 17.
        if (langId != -1)
        {
            applyLanguageLegacy(langId);
        }
    }

    public void saveSelectedLanguageId(int langId)
    {
        // apply writes in the background and leaves the current locale unchanged; the new id takes
        // effect only when init, updateContext or createLocalizedContext read it again.
        SharedPreferencesProvider.getWorkoutPreferences()
                .edit()
                .putInt("language_selected_id", langId)
                .apply();
    }

    public void updateContext()
    {
        Context context = WorkoutApplication.getAppContext();
        int langId = getSelectedLanguageId();

        if (langId != -1)
        {
            if (Build.VERSION.SDK_INT >= 17)
                appContext = getInstance().createLocalizedContext(context);
            else
                appContext = context;
        }
        else
            appContext = context;
    }
}
