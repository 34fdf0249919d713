// Stand-in for com.meituan.android.common.emulatordetection (outside library not served here): members its callers use.
package com.meituan.android.common.emulatordetection;

public class EmulatorDetectionProcessor {
}
