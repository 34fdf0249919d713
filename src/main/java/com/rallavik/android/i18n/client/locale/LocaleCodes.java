package com.rallavik.android.i18n.client.locale;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * ISO 语言码、国家码与地区数字码（如 es-419）的校验
 */
public class LocaleCodes {

    private static final Set<String> LANGUAGES = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

    private static final Set<String> COUNTRIES = new HashSet<>(Arrays.asList(Locale.getISOCountries()));

    public static boolean isLanguageCode(String value) {
        return value != null && LANGUAGES.contains(value.toLowerCase(Locale.ROOT));
    }

    public static boolean isCountryCode(String value) {
        return value != null && COUNTRIES.contains(value.toUpperCase(Locale.ROOT));
    }

    // UN M.49 地区码，三位数字
    public static boolean isVariantCode(String value) {
        if (value == null || value.length() != 3) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
