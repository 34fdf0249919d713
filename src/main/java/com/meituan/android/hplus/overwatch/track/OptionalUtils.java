package com.meituan.android.hplus.overwatch.track;

public class OptionalUtils {
}
