package com.meituan.epassport.base.utils;

import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.i18n.I18nHelper;

import java.util.Map;

/**
 * 多语言文案：集成方开启多语言时按 key 取文案，否则（或取不到时）用传入的默认文案。
 */
public class EpassportTextUtils {

    public static String getI18nText(String key, String defaultText) {
        if (!isMultilingualEnabled()) {
            return defaultText;
        }
        try {
            String text = I18nHelper.getI18nInterface().getI18nText(key, defaultText);
            return text == null ? defaultText : text;
        } catch (IllegalStateException e) {
            return defaultText;
        }
    }

    public static String getI18nText(String key, Map<String, Object> values, String defaultText) {
        if (!isMultilingualEnabled()) {
            return defaultText;
        }
        try {
            String text = I18nHelper.getI18nInterface().getI18nText(key, values, defaultText);
            return text == null ? defaultText : text;
        } catch (IllegalStateException e) {
            return defaultText;
        }
    }

    private static boolean isMultilingualEnabled() {
        IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
        return params != null && params.getMultilingualEnabled();
    }
}
