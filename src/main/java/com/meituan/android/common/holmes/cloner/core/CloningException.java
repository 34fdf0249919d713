package com.meituan.android.common.holmes.cloner.core;

public class CloningException {
}
