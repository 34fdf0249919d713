/*
 * Contract for looking up localized text by key, optionally with a value map.
 */
package com.meituan.epassport.base.i18n;

import java.util.Map;

public interface II18nInterface {

    String getI18nText(String key, String replaceKey);

    String getI18nText(String key, Map<String, Object> obj, String replaceKey);
}
