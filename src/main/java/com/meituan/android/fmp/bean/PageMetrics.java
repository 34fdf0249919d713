/*
 * Holds one page's name, tag, type, URL, FMP and first-screen times and session id, with checks
 * for whether each time was set.
 */
package com.meituan.android.fmp.bean;

/**
 * FMP & FirstScreen 指标数据
 */
public class PageMetrics {

    public String pageName;
    public String pageTag;
    public String pageType;
    public String pageUrl;
    public Float fmpTime;
    public Float firstScreenTime;
    public String sessionId;

    public PageMetrics() {
        sessionId = "";
    }

    public boolean hasFmpTime() {
        return fmpTime != null;
    }

    public boolean hasFirstScreenTime() {
        return firstScreenTime != null;
    }

    /**
     * Clears every field except sessionId, which keeps its value.
     */
    public void reset() {
        pageName = null;
        pageTag = null;
        pageUrl = null;
        fmpTime = null;
        firstScreenTime = null;
        pageType = null;
    }
}
