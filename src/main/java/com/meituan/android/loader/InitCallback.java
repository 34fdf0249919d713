package com.meituan.android.loader;

public interface InitCallback {
}
