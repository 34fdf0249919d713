package com.meituan.android.common.weaver.impl.natives;

public class NativeRouteEvent {
}
