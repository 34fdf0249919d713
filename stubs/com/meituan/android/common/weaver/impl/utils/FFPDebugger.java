// Stand-in for com.meituan.android.common.weaver.impl.utils (outside library not served here): members its callers use.
package com.meituan.android.common.weaver.impl.utils;

public class FFPDebugger {
}
