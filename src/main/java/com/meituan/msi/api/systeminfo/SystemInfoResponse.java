package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * getSystemInfo 的返回：设备、系统与窗口信息，尺寸单位为 dp
 */
@MsiSupport
public class SystemInfoResponse {
    public String brand;
    public String model;
    public String platform;
    public String system;
    public String version;
    public String language;
    public float pixelRatio;
    public int screenWidth;
    public int screenHeight;
    public int windowWidth;
    public int windowHeight;
    public int statusBarHeight;
    public float fontSizeSetting;
}
