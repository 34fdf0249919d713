package com.meituan.metrics;

import java.util.Map;

/**
 * 页面上报时附带的标签
 */
public interface PageTagsProvider {

    Map<String, Object> getTags(String url);
}
