// Stand-in for com.sankuai.meituan.router.config (outside library not served here): members its callers use.
package com.sankuai.meituan.router.config;

public class RouteConfig {
}
