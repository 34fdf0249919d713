package com.meituan.doraemon.sdk.ab.entry;

import com.meituan.doraemon.ab.entry.GrayMiniAppConfig;

import java.util.Map;

/**
 * 按页面地址（不含参数）查询小程序入口的灰度配置
 */
public interface IMiniAppEntryGray {
    boolean checkExistGrayEntryByUrl(String baseUrl);

    /**
     * @param scheme      小程序所属业务
     * @param checkBundle 为 true 时只在小程序包已就绪时返回配置
     */
    GrayMiniAppConfig getEntryGrayUrl(String scheme, String baseUrl, Map<String, String> queryMap, boolean checkBundle);
}
