/*
 * Holds the component name string used as a statistics tag.
 */
package com.meituan.android.paycommon.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class StatisticsConstants {

    /**
     * 组件名称
     */
    public static String statisticsTag = "cip-p-technology-statistics"; // 组件名称
    public static ChangeQuickRedirect changeQuickRedirect;

}
