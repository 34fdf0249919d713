// Stand-in for com.meituan.android.common.candy (outside library not served here): members its callers use.
package com.meituan.android.common.candy;

public class CandyUtils {
}
