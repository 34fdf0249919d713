package com.meituan.android.common.weaver.interfaces.virtual;

public interface TextVirtualNode {
}
