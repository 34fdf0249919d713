package com.meituan.android.common.dfingerprint.collection.workers;

public class DeviceInfoWorker {
}
