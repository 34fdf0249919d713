// Stand-in for com.meituan.android.common.performance (outside library not served here): members its callers use.
package com.meituan.android.common.performance;

public class RecyclerviewOnScrollListener {
}
