package com.meituan.android.loader.impl.utils;

public class FileDigests {
}
