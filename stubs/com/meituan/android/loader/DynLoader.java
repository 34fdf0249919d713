// Stand-in for com.meituan.android.loader (outside library not served here): members its callers use.
package com.meituan.android.loader;

public class DynLoader {
}
