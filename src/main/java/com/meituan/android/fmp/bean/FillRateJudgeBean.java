package com.meituan.android.fmp.bean;

/**
 * 页面填充率的判定状态：当前宽高填充率（百分比）、最后一次布局时间、布局次数和填充权重。
 */
public class FillRateJudgeBean {
    public int widthFillRate;
    public int heightFillRate;
    public long lastLayoutTime;
    public int layoutCount;
    public int fillWeight;
}
