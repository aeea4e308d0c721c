/*
 * Lists the languages the app can switch to. Each one pairs a numeric id, its name written in that
 * language for display, and the Locale applied when it is chosen.
 */
package step.counter.tracker.pedometer.language;

import java.util.Locale;

public enum Language
{
    /**
     * Ids run from 0 to 27 in declaration order, matching the array positions LanguageManager uses
     * as keys.
     */
    English(0, "English", Locale.ENGLISH),
    Portuguese(1, "Português", new Locale("pt")),
    Korean(2, "한국어", Locale.KOREA),
    Chinese(3, "繁体中文", Locale.TAIWAN),
    Arabic(4, "العربية", new Locale("ar")),
    Thai(5, "ไทย", new Locale("th")),
    Spanish(6, "Español", new Locale("es")),
    German(7, "Deutsch", Locale.GERMAN),
    French(8, "Français", Locale.FRENCH),
    Danish(9, "Dansk", new Locale("da")),
    Japanese(10, "日本語", Locale.JAPAN),
    Dutch(11, "Nederlands", new Locale("nl")),
    Russian(12, "русский", new Locale("ru")),
    Swedish(13, "Svenska", new Locale("sv")),
    Turkish(14, "Türk dili", new Locale("tr")),
    Indonesia(15, "Bahasa Indonesia", new Locale("id", "ID")),
    Persian(16, "فارسی", new Locale("fa")),
    Italy(17, "Italiano", new Locale("it")),
    Hungarian(18, "Magyar", new Locale("hu")),
    Bengali(19, "বাংলা", new Locale("bn")),
    Malay(20, "Bahasa Melayu", new Locale("ms")),
    Czech(21, "Čeština", new Locale("cs")),
    Polish(22, "Polskie", new Locale("pl")),
    Urdu(23, "اردو", new Locale("ur")),
    Hindi(24, "हिन्दी", new Locale("hi")),
    Greek(25, "Ελληνικά", new Locale("el")),
    /**
     * "iw" is the older ISO code for Hebrew that Java's Locale has historically used.
     */
    Hebrew(26, "עִברִית", new Locale("iw")),
    Afrikaans(27, "Afrikaans", new Locale("af"));

    /**
     * Only toString reads this field; LanguageManager keys its map by array position instead.
     */
    private int id;

    private String name;

    private Locale locale;

    Language(int id, String name, Locale locale)
    {
        this.id = id;
        this.name = name;
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return String.format("[id = %s, name= %s, Locale = %s", id, name, locale);
    }
}
