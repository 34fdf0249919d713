package com.rallavik.android.i18n;

import android.text.TextUtils;

import com.rallavik.android.i18n.client.locale.LocaleTagParser;
import com.rallavik.android.i18n.util.I18nLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多语言核心：保存当前语言配置与locale，语言变化时通知监听者
 */
public class I18nCore extends BaseI18nCore {

    private static final I18nCore INSTANCE = new I18nCore();

    private static final List<Callback> listeners = new ArrayList<>();

    private static LocaleConfig config = DefaultLocaleConfig.getInstance();

    private static Locale locale;

    // 语言变化回调
    public interface Callback {
        void onResult(I18nCore i18nCore);
    }

    /**
     * 语言配置
     */
    public static class LocaleConfig {

        private final String savedLanguageTag;

        private final boolean testEnv;

        public LocaleConfig(String savedLanguageTag, boolean testEnv) {
            this.savedLanguageTag = savedLanguageTag;
            this.testEnv = testEnv;
        }

        // 上次保存的语言，没有时为空
        public String getSavedLanguageTag() {
            return savedLanguageTag;
        }

        public boolean isTestEnv() {
            return testEnv;
        }

        public String getDefaultLanguageTag() {
            return "en";
        }
    }

    /**
     * 默认配置：没有保存的语言，线上环境，默认语言 en
     */
    public static class DefaultLocaleConfig extends LocaleConfig {

        private static final DefaultLocaleConfig INSTANCE = new DefaultLocaleConfig();

        private DefaultLocaleConfig() {
            super("", false);
        }

        public static DefaultLocaleConfig getInstance() {
            return INSTANCE;
        }
    }

    private I18nCore() {
    }

    public static LocaleConfig createLocaleConfig(String languageTag) {
        return new LocaleConfig(languageTag, false);
    }

    public static LocaleConfig getConfig() {
        return config;
    }

    // 设置语言配置，有保存的语言时立即应用
    public static void setLocaleConfig(LocaleConfig localeConfig) {
        config = localeConfig == null ? DefaultLocaleConfig.getInstance() : localeConfig;
        if (!TextUtils.isEmpty(config.getSavedLanguageTag())) {
            Locale target = toLocale(config.getSavedLanguageTag());
            if (target != null) {
                locale = target;
                Locale.setDefault(target);
            }
        }
    }

    public static Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    // 切换语言，与当前不同时通知监听者
    public static void setLocale(Locale newLocale) {
        if (newLocale == null || newLocale.equals(getLocale())) {
            return;
        }
        locale = newLocale;
        Locale.setDefault(newLocale);
        I18nLogger.info("切换语言：{0}", newLocale.toLanguageTag());
        List<Callback> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Callback callback : copy) {
            callback.onResult(INSTANCE);
        }
    }

    // 将 zh-CN / zh_CN 之类的tag转成Locale
    public static Locale toLocale(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return null;
        }
        Locale parsed = LocaleTagParser.parse(languageTag);
        return parsed != null ? parsed : Locale.forLanguageTag(languageTag.replace('_', '-'));
    }

    // 当前语言的 language tag，如 zh-CN
    public static String getCurrentLanguage() {
        return getLocale().toLanguageTag();
    }

    public static void addListener(Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }
}
