/*
 * Exposes a logEvent hook whose body ignores its tag, page and data arguments and returns at once.
 */
package com.sankuai.mhotel.egg.service.launchertask.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description 日志桩代码，当前为空实现
 */
public class LogStub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logEvent(String tag, String page, String data) {
    }
}
