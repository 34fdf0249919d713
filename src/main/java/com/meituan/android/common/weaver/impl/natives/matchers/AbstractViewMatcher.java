package com.meituan.android.common.weaver.impl.natives.matchers;

public class AbstractViewMatcher {
}
