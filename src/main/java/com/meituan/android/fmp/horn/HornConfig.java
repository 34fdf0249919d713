package com.meituan.android.fmp.horn;

public class HornConfig {
}
