// Stand-in for com.meituan.android.common.mtguard.utils (outside library not served here): members its callers use.
package com.meituan.android.common.mtguard.utils;

public class MTGUtils {
}
