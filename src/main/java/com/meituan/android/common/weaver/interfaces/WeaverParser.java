package com.meituan.android.common.weaver.interfaces;

public interface WeaverParser {
}
