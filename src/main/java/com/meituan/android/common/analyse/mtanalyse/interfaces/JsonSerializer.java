package com.meituan.android.common.analyse.mtanalyse.interfaces;

public interface JsonSerializer {
}
