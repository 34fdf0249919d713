// Stand-in for com.meituan.android.aurora (outside library not served here): members its callers use.
package com.meituan.android.aurora;

public class o {
}
