package com.meituan.android.upgrade;

public class b_2 {
}
