// Stand-in for com.meituan.android.cipstorage.utils (outside library not served here): members its callers use.
package com.meituan.android.cipstorage.utils;

public class CIPSLogger {
}
