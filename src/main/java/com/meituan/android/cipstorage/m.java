package com.meituan.android.cipstorage;

public interface m {
}
