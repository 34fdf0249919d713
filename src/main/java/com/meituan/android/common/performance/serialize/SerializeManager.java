package com.meituan.android.common.performance.serialize;

public class SerializeManager {
}
