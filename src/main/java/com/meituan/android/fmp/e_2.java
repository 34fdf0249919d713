package com.meituan.android.fmp;

public class e_2 {
}
