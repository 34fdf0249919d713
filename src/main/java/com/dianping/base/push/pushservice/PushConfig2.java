package com.dianping.base.push.pushservice;

/**
 * 推送通知的外观与设备信息，由接入方提供。
 */
public abstract class PushConfig2 {

    public abstract String getNotificationTitle();

    public abstract String getDeviceId();

    public abstract String getMac();

    public abstract String getNotificationUrl();

    public abstract int getNotificationSmallIcon();

    public abstract int getNotificationIcon();

    public abstract int getNotificationIconBgColor();

    public abstract int getNotificationWhiteIcon();

    public abstract boolean isDebug();
}
