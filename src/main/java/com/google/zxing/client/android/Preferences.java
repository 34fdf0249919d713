package com.google.zxing.client.android;

import com.google.zxing.client.android.camera.FrontLightMode;

/**
 * 扫码的设置：闪光灯方式（默认关闭；AUTO 时由光线传感器开关）
 */
public final class Preferences {

    public static FrontLightMode frontLightMode = FrontLightMode.OFF;

    private Preferences() {
    }
}
