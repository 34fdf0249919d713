/*
 * Turns Android locale strings into Locale objects. It strips script and POSIX suffixes, turns
 * underscores into hyphens and splits the result into at most three segments. parse cleans the
 * string and rejects empty, one-character or hyphen-led input. createLocale checks the segments
 * through LocaleCodes and returns null for shapes it cannot read.
 */
package com.rallavik.android.i18n.client.locale;

import java.util.Locale;

/**
 * locale转换
 */
public class LocaleTagParser {

    private static final String TAG_UNDERLINE = "_";
    private static final String TAG_DOUBLE_LINE = "--";
    private static final String TAG_HORIZONTAL_LINE = "-";
    private static final String TAG_POSIX = "_POSIX";
    private static final String TAG_NEW_FORMAT = "_#";
    private static final String TAG_HYPHEN = "-";

    /**
     * 将 Android [locale] 转换为 [Locale] 对象
     *
     * 支持以下可能的输入格式:
     * 1. SimpleCode: zh/en
     * 2. "语言_国家后缀":  zh_HK, zh_CN, en_US, ko_KR, es_ES, zh_Hant, ...
     * 3. "语言_国家后缀_#方言_POSIX"的Android新格式: zh_HK_#Hant_POSIX, en_US_POSIX, zh_CN_#Hans_POSIX, ...
     *
     * @param tag: tag 横线分隔的Locale,如果tag中包含下划线分隔符，则转成-分隔符的形式
     * @return tag对应的Locale，无法解析时返回null
     *
     */
    public static Locale parse(String tag) {
        // 空输入返回null
        if (tag == null) {
            return null;
        }
        // 空字符串无法拿到第一位，空字符串也无法提取language信息，直接返回null
        if (tag.isEmpty()) {
            return null;
        }
        // 要求tag大于等于2个字符，小于两个字符无法提取第一个language信息，直接返回null，如 "-"、"_"
        if (tag.length() < 2) {
            return null;
        }
        // 新格式 #Hans, 去掉_#及之后的部分，如 "zh_HK_#Hant_POSIX" -> "zh_HK"
        if (tag.contains(TAG_NEW_FORMAT)) {
            // Example: zh_HK_#Hant_POSIX is cut at _# to zh_HK, turns into zh-HK and parses to
            // Locale(zh, HK).
            tag = tag.substring(0, tag.indexOf(TAG_NEW_FORMAT));
        }
        // en_US_POSIX -> en_US 避免解析时出现 POSIX 字符
        if (tag.contains(TAG_POSIX)) {
            tag = tag.replace(TAG_POSIX, "");
        }

        // 如果tag中包含下划线分隔符，则转成-分隔符的形式
        if (tag.contains(TAG_UNDERLINE)) {
            // The second replace collapses doubled separators, so en__US becomes en--US and then
            // en-US.
            tag = tag.replace(TAG_UNDERLINE, TAG_HORIZONTAL_LINE).replace(TAG_DOUBLE_LINE, TAG_HORIZONTAL_LINE);
        }
        // 第一位为 - 时无法解析
        if (tag.charAt(0) == TAG_HYPHEN.charAt(0)) {
            return null;
        }

        // 按横线拆分并构造Locale
        return createLocale(tag);
    }

    // 将横线分隔的tag拆分为语言、国家等信息并构造Locale，无法解析时返回null
    private static Locale createLocale(String tag) {
        // Limit -1 keeps trailing empty segments, so zh-Hant- splits into three parts with an
        // empty third, which the three-segment branch accepts.
        String[] infos = tag.split(TAG_HYPHEN, -1);
        String language = infos[0];
        String country = "";
        // 简短形式，仅有language
        if (isValidLanguage(tag)) {
            return new Locale(tag);
        }
        // 中等形式有language和country，无法提取出有效的country返回Locale(language,"")
        if (infos.length == 2) {
            country = infos[1];
            // 语言和国家均有效
            if (isValidLanguage(language) && isValidCountry(country)) {
                return new Locale(language, country);
            }
            // 第二段为3位的情况
            if (isValidVariant(country)) {
                return new Locale(language, country);
            }
            // The fallback keeps the first segment even when it failed the language check.
            return new Locale(language, "");
        }
        // 三段形式，第三段作为国家，第二段不能为空，否则返回null
        if (infos.length == 3) {
            String variant = infos[2];
            country = infos[1];
            // The third segment becomes the country and the middle one is dropped: zh-Hant-TW
            // gives Locale(zh, TW) if LocaleCodes accepts TW as a country.
            if (isValidLanguage(language) && (variant.isEmpty() || isValidCountry(variant) || isValidVariant(variant)) && !country.isEmpty()) {
                return new Locale(language, variant, "");
            }
        }
        // 无法被拆分解析的tag
        return null;
    }

    private static boolean isValidLanguage(String value) {
        return LocaleCodes.isLanguageCode(value) && (value.length() == 2 || value.length() == 3);
    }

    private static boolean isValidCountry(String value) {
        return LocaleCodes.isCountryCode(value) && value.length() == 2;
    }

    private static boolean isValidVariant(String value) {
        return LocaleCodes.isVariantCode(value) && value.length() == 3;
    }
}
