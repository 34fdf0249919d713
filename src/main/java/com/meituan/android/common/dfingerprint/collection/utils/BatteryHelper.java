package com.meituan.android.common.dfingerprint.collection.utils;

public class BatteryHelper {
}
