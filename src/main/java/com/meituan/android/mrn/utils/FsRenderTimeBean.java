package com.meituan.android.mrn.utils;

/**
 * 一次首屏渲染的结果。
 */
public class FsRenderTimeBean {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_REACH_BOTTOM = 1;
    public static final int STATUS_NO_CONTENT = 2;

    /**
     * 页面开始加载的时间戳（毫秒）
     */
    public long startTime;
    /**
     * 首屏完成的时间戳（毫秒），0 表示还没有完成
     */
    public long fsRenderTime;
    /**
     * 首屏时刻根视图下的 View 数
     */
    public long fmpTreeNode;
    public boolean isStatusCodeException = true;
    private int statusCode = STATUS_NO_CONTENT;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        this.isStatusCodeException = statusCode != STATUS_OK;
    }
}
