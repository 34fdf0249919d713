/*
 * Shared hierarchy listener that walks each newly added child with the tree walker, so views
 * attached after the first walk get the same installers; removals are ignored.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    private static ViewHierarchyListener instance;

    public static ViewHierarchyListener getInstance() {
        if (instance == null) {
            synchronized (ViewHierarchyListener.class) {
                if (null == instance) {
                    instance = new ViewHierarchyListener();
                }
            }
        }

        return instance;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // The walk covers the child's whole subtree, not just the child itself.
        ViewTreeWalker.getInstance().traverse(child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // 不关注View被移除的情况
    }
}
