package com.meituan.android.cipstorage;

public interface j {
}
