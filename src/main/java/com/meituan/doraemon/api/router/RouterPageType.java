package com.meituan.doraemon.api.router;

/**
 * 畅系统的页面类型，name 为链接中的页面路径
 */
public enum RouterPageType {
    MINIAPP("doraemon");

    public final String name;

    RouterPageType(String name) {
        this.name = name;
    }
}
