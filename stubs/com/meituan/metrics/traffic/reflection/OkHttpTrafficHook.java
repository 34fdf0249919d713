// Stand-in for com.meituan.metrics.traffic.reflection (outside library not served here): members its callers use.
package com.meituan.metrics.traffic.reflection;

public class OkHttpTrafficHook {
}
