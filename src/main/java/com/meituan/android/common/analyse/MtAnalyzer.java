package com.meituan.android.common.analyse;

public class MtAnalyzer {
}
