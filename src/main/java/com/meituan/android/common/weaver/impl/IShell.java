package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

/**
 * 宿主提供的能力：不同宿主（是否接入 MRN 等）给出不同的实现。
 */
public abstract class IShell {
    /**
     * 找 MRN 根视图的匹配器，宿主没有 MRN 时返回 null。
     */
    public AbstractViewMatcher newMRNRootFinder() {
        return null;
    }
}
