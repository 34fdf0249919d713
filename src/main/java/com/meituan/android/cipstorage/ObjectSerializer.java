package com.meituan.android.cipstorage;

public interface ObjectSerializer {
}
