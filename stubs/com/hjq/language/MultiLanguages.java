// Stand-in for the unserved MultiLanguages library: only the members this app calls.
package com.hjq.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * App language kept in SharedPreferences (a language tag; absent = follow the system) and applied
 * to contexts through their {@link Configuration}.
 */
public final class MultiLanguages {

    private static final String PREFS = "multi_languages";
    private static final String KEY_LOCALE = "app_locale";

    private MultiLanguages() {}

    /** Wraps an activity's base context so its resources use the app language. */
    public static Context attach(Context base) {
        if (isSystemLanguage(base)) return base;
        Locale locale = getAppLanguage(base);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(config);
    }

    /** The stored language, or the system language when none is stored. */
    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LOCALE, null);
        return tag != null ? Locale.forLanguageTag(tag) : getSystemLanguage();
    }

    public static boolean isSystemLanguage(Context context) {
        return prefs(context).getString(KEY_LOCALE, null) == null;
    }

    /** Stores the language; returns true when the effective language changed (screens must be recreated). */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = getAppLanguage(context);
        prefs(context).edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
        applyToApplication(context, locale);
        return !equalsLanguageAndCountry(old, locale);
    }

    /** Goes back to following the system; returns true when the effective language changed. */
    public static boolean clearAppLanguage(Context context) {
        Locale old = getAppLanguage(context);
        prefs(context).edit().remove(KEY_LOCALE).apply();
        Locale system = getSystemLanguage();
        applyToApplication(context, system);
        return !equalsLanguageAndCountry(old, system);
    }

    public static boolean equalsLanguage(Locale a, Locale b) {
        return a.getLanguage().equals(b.getLanguage());
    }

    public static boolean equalsLanguageAndCountry(Locale a, Locale b) {
        return equalsLanguage(a, b) && a.getCountry().equals(b.getCountry());
    }

    private static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Keeps strings read through the application context in step with the chosen language. */
    @SuppressWarnings("deprecation")
    private static void applyToApplication(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(new LocaleList(locale));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
