/*
 * Decides whether a base URL is grayed and which mini app replaces it.
 */
package com.meituan.doraemon.ab.entry;

import java.util.Map;

public interface IMiniAppEntryGray {
    boolean checkExistGrayEntryByUrl(String baseUrl);

    GrayMiniAppConfig getEntryGrayUrl(String baseUrl, Map<String,String> valuesMap);
}
