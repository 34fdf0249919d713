// Stand-in for com.meituan.android.common.metricx.helpers (outside library not served here): members its callers use.
package com.meituan.android.common.metricx.helpers;

public class ContextProvider {
}
