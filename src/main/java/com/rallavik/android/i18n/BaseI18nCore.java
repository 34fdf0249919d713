package com.rallavik.android.i18n;

/**
 * 语言切换通知的对象，监听者拿到的就是切换后的多语言核心
 */
public abstract class BaseI18nCore {

    // 语言切换监听
    public interface LocaleChangeListener {
        void onLocaleChanged(BaseI18nCore core);
    }
}
