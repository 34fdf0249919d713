package com.meituan.android.common.statistics.mtnb;

public class Info {
}
