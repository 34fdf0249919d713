package com.meituan.android.common.holmes.bean;

public class Data {
}
