package com.meituan.android.common.weaver.impl.blank;

public class PixelCopyScreenshot {
}
