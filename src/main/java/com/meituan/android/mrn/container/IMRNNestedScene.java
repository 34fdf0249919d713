package com.meituan.android.mrn.container;

import android.view.ViewGroup;

/**
 * 嵌在其他页面里的 MRN 场景（如 Fragment），可以与同一 Activity 里的其他 MRN 场景共用引擎。
 */
public interface IMRNNestedScene extends IMRNScene {
    ViewGroup getRootView();
}
