package com.meituan.android.common.weaver.impl.utils;

public class FFPDebugger {
}
