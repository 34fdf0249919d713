/*
 * Implements ColorInterval.ColorIntervalListener without adding methods, holding only the static
 * patch-redirect hook.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

/**
 * @Description ColorIntervalListener实现类
 */

public class ColorIntervalListenerImpl implements ColorInterval.ColorIntervalListener {
    public static ChangeQuickRedirect changeQuickRedirect;
}
