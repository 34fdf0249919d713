package com.meituan.android.mrn.update;

/**
 * 一次 bundle 下载请求的结果（上报用）。
 */
public class MRNUrlModel {
    public String url;
    public int code;
    public int responseBytes;
    public int responseTime;
}
