package com.meituan.android.fmp.bean;

import android.text.TextUtils;

/**
 * 一个页面的首屏（FMP）数据，上报后清空再用于下一个页面。
 */
public class FmpData {
    public String page;
    public String pageType;
    public String networkType;
    /** 首屏计算结束的方式，为空表示还没结束 */
    public String terminateType;
    public float fmpTime;
    public float verificationTime;
    /** 冷启动以来依次经过的页面 */
    public String historyRoutes;

    public boolean isValid() {
        return !TextUtils.isEmpty(page) && fmpTime > 0;
    }

    public boolean isTerminated() {
        return !TextUtils.isEmpty(terminateType);
    }

    /**
     * 历史路由跨页面保留，其余清空。
     */
    public void clear() {
        page = null;
        pageType = null;
        networkType = null;
        terminateType = null;
        fmpTime = 0;
        verificationTime = 0;
    }
}
