package com.sankuai.meituan.router;

import android.content.Context;

import com.sankuai.meituan.router.config.RouteConfigProvider;

/**
 * The page router's link in the instrumentation chain, under the name the containers add it by.
 */
public class PageRouterRegistry extends RouteInstrumentation {

    public PageRouterRegistry(Context context, RouteConfigProvider configProvider) {
        super(context, configProvider);
    }
}
