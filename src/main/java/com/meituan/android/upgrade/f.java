package com.meituan.android.upgrade;

public class f {
}
