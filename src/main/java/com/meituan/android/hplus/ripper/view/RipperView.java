package com.meituan.android.hplus.ripper.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 块视图：先 onCreateView 创建，数据变化时 onUpdateView 刷新。
 */
public interface RipperView {
    boolean isEnabled();

    int getVisibility();

    View onCreateView(Bundle bundle, ViewGroup container);

    void onUpdateView(View view, Bundle bundle, ViewGroup container);
}
