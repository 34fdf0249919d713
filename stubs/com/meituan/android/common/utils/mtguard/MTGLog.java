// Stand-in for com.meituan.android.common.utils.mtguard (outside library not served here): members its callers use.
package com.meituan.android.common.utils.mtguard;

public class MTGLog {
}
