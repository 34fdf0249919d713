package com.meituan.android.mrn.module.msi;

import android.util.SparseArray;
import android.view.View;

/**
 * 每个 MRN 页面（按根视图 tag）缓存一个 MSI toast 视图。
 */
public class MSIPageToastViewManager {
    private final SparseArray<View> mToastViews = new SparseArray<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends View> T getToastViewByRootTag(int rootTag) {
        return (T) mToastViews.get(rootTag);
    }

    public synchronized void addToastView(int rootTag, View toastView) {
        mToastViews.put(rootTag, toastView);
    }

    public synchronized void removeToastView(int rootTag) {
        mToastViews.remove(rootTag);
    }
}
