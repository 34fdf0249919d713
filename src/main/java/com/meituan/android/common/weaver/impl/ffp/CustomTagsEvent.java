package com.meituan.android.common.weaver.impl.ffp;

public class CustomTagsEvent {
}
