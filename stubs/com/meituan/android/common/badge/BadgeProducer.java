// Stand-in for com.meituan.android.common.badge (outside library not served here): members its callers use.
package com.meituan.android.common.badge;

public interface BadgeProducer {
}
