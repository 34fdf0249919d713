// Stand-in for com.meituan.android.common.moon (outside library not served here): members its callers use.
package com.meituan.android.common.moon;

public class LuaRuntime {
}
