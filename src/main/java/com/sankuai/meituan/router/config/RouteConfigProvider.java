package com.sankuai.meituan.router.config;

import java.util.List;

/**
 * 接入方提供的本地路由配置。
 */
public interface RouteConfigProvider {
    List<RouteConfig> getConfigs();
}
