// Stand-in for com.meituan.uuid (outside library not served here): members its callers use.
package com.meituan.uuid;

public interface UUIDChangedListener {
}
