/*
 * Formats a Double as plain decimal text with at most 11 fraction digits, no grouping separators
 * and no trailing zeros.
 */
package com.dianping.communication.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

/**
 * Util：格式转化
 */
public class DecimalFormatUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatDecimal(Double number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, true, "05cb49dbbedb718c1fb48af8b41ca437", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, true, "05cb49dbbedb718c1fb48af8b41ca437");
        }
        // Example: 2.50 formats as "2.5" and 1234567.0 as "1234567"; digits past the eleventh
        // decimal place are rounded.
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        return decimalFormat.format(number);
    }
}
