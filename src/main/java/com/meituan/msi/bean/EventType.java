package com.meituan.msi.bean;

/**
 * 事件类型：普通事件、组件（视图）事件、UI 派发
 */
public enum EventType {
    COMMON_EVENT,
    VIEW_EVENT,
    DISPATCH_UI
}
