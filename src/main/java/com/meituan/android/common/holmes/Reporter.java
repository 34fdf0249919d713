package com.meituan.android.common.holmes;

public class Reporter {
}
