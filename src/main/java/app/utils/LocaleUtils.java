/*
 * Saves a language code and applies it as the app locale. The code is written to the default
 * preferences under the key that AppUtils.getSavedLanguage reads, then set as the default locale
 * and on the resource configuration. On Android N and later a new configuration context is
 * returned, and callers must use that context. Earlier versions update the existing resources in
 * place and return the same context.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

abstract public class LocaleUtils {
    public static final String KEY_LANGUAGE = AppUtils.PREF_LANGUAGE_KEY;

    public static Context setAppLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LANGUAGE, language);
        editor.apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale newLocale = new Locale(language);
            Configuration configuration = context.getResources().getConfiguration();
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            return context.createConfigurationContext(configuration);
        } else {
            Locale newLocale = new Locale(language);
            Locale.setDefault(newLocale);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
        }
    }
}
