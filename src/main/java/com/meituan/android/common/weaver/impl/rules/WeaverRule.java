package com.meituan.android.common.weaver.impl.rules;

public interface WeaverRule {
}
