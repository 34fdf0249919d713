// Stand-in for com.meituan.android.common.unionid.oneid (outside library not served here): members its callers use.
package com.meituan.android.common.unionid.oneid;

public class OneIdHandler {
}
