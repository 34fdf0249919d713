package com.sankuai.meituan.router.config;

public class RouteConfig {
}
