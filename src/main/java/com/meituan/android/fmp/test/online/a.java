package com.meituan.android.fmp.test.online;

public class a {
}
