package com.sankuai.meituan.router.event;

/**
 * Told each router jump as it is resolved.
 */
public interface RouteEventCallback {

    void onRouteEvent(RouterJumpEvent event);
}
