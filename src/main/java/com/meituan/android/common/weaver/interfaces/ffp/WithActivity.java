package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * 属于某个 Activity 的事件，activity() 为该 Activity 的标识。
 */
public interface WithActivity {
    String activity();
}
