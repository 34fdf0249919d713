// Stand-in for com.meituan.android.common.statistics (outside library not served here): members its callers use.
package com.meituan.android.common.statistics;

public class Statistics {
}
