// Stand-in for com.sankuai.meituan.arbiter.hook (outside library not served here): members its callers use.
package com.sankuai.meituan.arbiter.hook;

public class LogCollector {
}
