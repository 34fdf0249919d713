// Stand-in for com.meituan.android.common.statistics.utils (outside library not served here): members its callers use.
package com.meituan.android.common.statistics.utils;

public class AppUtil {
}
