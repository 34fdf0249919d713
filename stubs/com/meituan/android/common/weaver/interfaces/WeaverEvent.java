// Stand-in for com.meituan.android.common.weaver.interfaces (outside library not served here): members its callers use.
package com.meituan.android.common.weaver.interfaces;

public interface WeaverEvent {
}
