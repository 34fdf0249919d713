package com.meituan.android.loader;

public interface DynDownloadCallback {
}
