// Stand-in for com.meituan.android.common.holmes.bean (outside library not served here): members its callers use.
package com.meituan.android.common.holmes.bean;

public class Data {
}
