package com.dianping.base.push.pushservice;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Fallback PushConfig that returns fixed values for every setting: empty strings for text and
 * ids, zero for icons and color, and debug off.
 */
public class DefaultPushConfig extends PushConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getNotificationTitle() {
        return "";
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getDeviceId() {
        return "";
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getMac() {
        return "";
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getNotificationUrl() {
        return "";
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationSmallIcon() {
        // 0 is never a valid Android resource id, so this yields no usable icon.
        return 0;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationIcon() {
        return 0;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationIconBgColor() {
        // A color of 0 is fully transparent.
        return 0;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationWhiteIcon() {
        return 0;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public boolean isDebug() {
        return false;
    }
}
