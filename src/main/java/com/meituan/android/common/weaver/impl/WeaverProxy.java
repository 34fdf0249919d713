package com.meituan.android.common.weaver.impl;

public class WeaverProxy {
}
