/*
 * Wraps a map of custom request parameters for fetching translation packages; the map is either
 * the one supplied or a new empty HashMap.
 */
package com.rallavik.android.i18n.client;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义拉取翻译包请求参数
 */
public class ParameterMap {

    Map<String, Object> params;

    public ParameterMap(Map<String, Object> params) {
        this.params = params;
    }

    public ParameterMap() {
        params = new HashMap<>();
    }

}
