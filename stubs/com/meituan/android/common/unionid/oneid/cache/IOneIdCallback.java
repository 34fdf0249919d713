// Stand-in for com.meituan.android.common.unionid.oneid.cache (outside library not served here): members its callers use.
package com.meituan.android.common.unionid.oneid.cache;

public interface IOneIdCallback {
}
