// Stand-in for com.meituan.android.common.babel (outside library not served here): members its callers use.
package com.meituan.android.common.babel;

public class MQC {
}
