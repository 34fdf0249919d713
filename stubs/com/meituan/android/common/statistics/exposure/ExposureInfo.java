// Stand-in for com.meituan.android.common.statistics.exposure (outside library not served here): members its callers use.
package com.meituan.android.common.statistics.exposure;

public class ExposureInfo {
}
