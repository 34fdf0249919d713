package com.meituan.android.loader.impl;

public class LoaderLogger {
}
