package com.meituan.android.fmp;

public class b_2 {
}
