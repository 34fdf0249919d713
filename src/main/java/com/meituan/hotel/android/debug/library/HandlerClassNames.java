/*
 * Holds the handler class names that QRCodeBridge loads by reflection.
 */
package com.meituan.hotel.android.debug.library;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通过反射实例化的 handler 类名
 */
public final class HandlerClassNames {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty by default, so the reflection step registers no handlers unless this array is filled.
     */
    public static String[] classNames = {};
}
