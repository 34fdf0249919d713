// Stand-in for com.meituan.android.common.weaver.interfaces.diagnose (outside library not served here): members its callers use.
package com.meituan.android.common.weaver.interfaces.diagnose;

public class PageStepLevel {
}
