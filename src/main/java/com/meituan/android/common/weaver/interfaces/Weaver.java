package com.meituan.android.common.weaver.interfaces;

public class Weaver {
}
