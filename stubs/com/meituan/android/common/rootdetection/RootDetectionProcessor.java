// Stand-in for com.meituan.android.common.rootdetection (outside library not served here): members its callers use.
package com.meituan.android.common.rootdetection;

public class RootDetectionProcessor {
}
