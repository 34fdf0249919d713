// Stand-in for com.meituan.android.common.unionid.oneid.util (outside library not served here): members its callers use.
package com.meituan.android.common.unionid.oneid.util;

public class AppUtil {
}
