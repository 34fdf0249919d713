package com.meituan.msi.bean;

/**
 * 组件渲染方式：原生同层 / WebView 内
 */
public enum ComponentType {
    NATIVE,
    WEB_VIEW
}
