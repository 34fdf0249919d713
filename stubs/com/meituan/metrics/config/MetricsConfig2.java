// Stand-in for com.meituan.metrics.config (outside library not served here): members its callers use.
package com.meituan.metrics.config;

public class MetricsConfig2 {
}
