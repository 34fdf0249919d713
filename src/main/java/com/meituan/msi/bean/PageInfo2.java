package com.meituan.msi.bean;

/**
 * 页面生命周期事件里的页面信息
 */
public class PageInfo2 {
    /**
     * 页面打开方式（容器给出的路由类型）
     */
    public int openType;

    public PageInfo2(int openType) {
        this.openType = openType;
    }
}
