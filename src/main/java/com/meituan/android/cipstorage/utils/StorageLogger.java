package com.meituan.android.cipstorage.utils;

public class StorageLogger {
}
