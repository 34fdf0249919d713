package com.sankuai.meituan.router.event;

public class RouteEventCallback {
}
