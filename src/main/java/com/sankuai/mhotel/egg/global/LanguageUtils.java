/*
 * Works out the app's display language. A language saved in shared storage wins; otherwise one is
 * derived from the device's default locale. applyLanguage passes the result to the i18n core as
 * its locale config. When nothing is saved, getLanguage also records the derived value under a
 * separate system-language key. It does not save that value as the choice, so later calls keep
 * following the device locale until saveLanguage is called. One client is created when the class
 * loads.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.rallavik.android.i18n.I18nClientFactory;
import com.rallavik.android.i18n.I18nCore;
import com.rallavik.android.i18n.client.I18nClient;
import com.rallavik.android.i18n.enums.Environment2;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Shared by all callers; it is set once in the static block below.
     */
    public static I18nClient i18nClient;

    static {
        LanguageUtils.i18nClient = I18nClientFactory.create("", "", Environment2.Product);
    }

    public static String getSavedLanguage(final Context context) {
        return StorageUtil.getSharedValue(context, "nibfe_i18n_lang");
    }

    public static void saveLanguage(final Context context, final String language) {
        StorageUtil.putSharedValue(context, "nibfe_i18n_lang", language, 1);
    }

    public static void clearLanguage(final Context context) {
        StorageUtil.clearShareValue(context, "nibfe_i18n_lang");
    }

    public static String getDefaultLanguage() {
        return mapLocaleToLanguage(Locale.getDefault());
    }

    public static void applyLanguage(final Context context) {
        // Because this goes through getLanguage, applying before any language is saved also writes
        // the system-language key.
        I18nCore.setLocaleConfig(I18nCore.createLocaleConfig(getLanguage(context)));
    }

    public static String getLanguage(final Context context) {
        final String savedLanguage = getSavedLanguage(context);
        if (TextUtils.isEmpty(savedLanguage)) {
            String language = getDefaultLanguage();
            // Normalizes an empty or null result to an empty string before it is stored and
            // returned.
            if (TextUtils.isEmpty(language)) {
                language = "";
            }
            // Stored under its own key, leaving the saved-language key empty, so the next call
            // derives the language again.
            StorageUtil.putSharedValue(context, "nibfe_i18n_sys_lang", language, 0);
            return language;
        }
        return savedLanguage;
    }

    private static String mapLocaleToLanguage(final Locale locale) {
        final String language = locale.getLanguage();
        final String script = locale.getScript();
        final String country = locale.getCountry();
        // Index of the matched language code, -1 if none matches
        int index = -1;
        // This is a two-stage lookup. The hash code narrows the candidates, equals confirms a
        // match against hash collisions, and the index then picks the result in the second switch.
        switch (language.hashCode()) {
            case 3241: {
                if (language.equals("")) {
                    index = 0;
                }
                break;
            }
            case 3886: {
                if (language.equals("")) {
                    index = 1;
                }
                break;
            }
            case 3383: {
                if (language.equals("")) {
                    index = 2;
                }
                break;
            }
            case 3428: {
                if (language.equals("")) {
                    index = 3;
                }
                break;
            }
            case 3700: {
                if (language.equals("")) {
                    index = 4;
                }
                break;
            }
        }
        switch (index) {
            case 0: {
                return "";
            }
            case 1: {
                // For this language the script subtag decides first; the country is only looked at
                // when neither script matches.
                if (TextUtils.equals(script, "Hans")) {
                    return "";
                }
                if (TextUtils.equals(script, "Hant")) {
                    return "";
                }
                // The country is used only when it is non-empty and is neither of the two excluded
                // values; otherwise control falls through to the final return.
                if (!TextUtils.isEmpty(country) && !TextUtils.equals(country, "") && !TextUtils.equals(country, "")) {
                    return "";
                }
                return "";
            }
            case 2: {
                return "";
            }
            case 3: {
                return "";
            }
            case 4: {
                return "";
            }
            // Any locale whose language matched no case gets this fallback.
            default: {
                return "";
            }
        }
    }
}
