/*
 * Base activity that applies the saved app language before any resources are loaded.
 */
package adapters;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import locale.LanguageCodes;
import app.utils.AppUtils;
import app.utils.LocaleUtils;

import java.util.Locale;

public abstract class LocaleBaseActivity extends AppCompatActivity {
    /**
     * Replaced in attachBaseContext by the saved language, so subclasses read the current code.
     */
    public String language = LanguageCodes.codeAt(AppUtils.DEFAULT_LANGUAGE_INDEX);

    @Override
    public final void attachBaseContext(Context base) {
        language = AppUtils.getSavedLanguage(base);
        final String keyLanguage = LocaleUtils.KEY_LANGUAGE;
        final String defaultLanguage = Locale.getDefault().getLanguage();
        // attachBaseContext runs before onCreate, so the wrapped context's locale governs every
        // string and layout the activity loads; with no stored preference, the device language is
        // used.
        super.attachBaseContext(
                LocaleUtils.setAppLanguage(base,
                        PreferenceManager.getDefaultSharedPreferences(base)
                                .getString(keyLanguage, defaultLanguage)
                ));
    }
}
