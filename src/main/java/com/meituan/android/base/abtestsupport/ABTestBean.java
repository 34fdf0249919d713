package com.meituan.android.base.abtestsupport;

public class ABTestBean {
}
