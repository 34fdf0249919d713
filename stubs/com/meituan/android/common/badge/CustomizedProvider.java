// Stand-in for com.meituan.android.common.badge (outside library not served here): one extra identifier an app adds to the badge report.
package com.meituan.android.common.badge;

public interface CustomizedProvider {
}
