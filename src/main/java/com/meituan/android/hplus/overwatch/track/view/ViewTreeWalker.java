/*
 * Walks a view tree breadth-first and hands every view to each registered installer. traverse
 * feeds views through a queue field and consults the filters to decide whether a group's children
 * join that queue. registerEditors fills the installer list once, in the constructor, before the
 * instance is returned.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.overwatch.track.view.editor.AbsListViewScrollInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.AccessibilityDelegateInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.ClickableViewInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.EditTextFocusInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.HierarchyChangeInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.RecyclerViewScrollInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.ScrollViewScrollInstaller;
import com.meituan.android.hplus.overwatch.track.view.editor.ViewPagerInstaller;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 遍历View树，为各个View绑定事件监听器
 */
public final class ViewTreeWalker {

    private static volatile ViewTreeWalker instance;

    private List<ViewInstaller> viewVisitors;
    private List<ViewFilter> viewFilters;
    /**
     * Holds the views waiting to be visited; each traverse call drains it before returning.
     */
    private Queue<View> pendingViews;

    public ViewTreeWalker() {
        this.viewVisitors = new LinkedList<>();
        this.viewFilters = new LinkedList<>();
        this.pendingViews = new ArrayDeque<>();
        registerEditors();
    }

    public static ViewTreeWalker getInstance() {
        if (instance == null) {
            synchronized (ViewTreeWalker.class) {
                if (null == instance) {
                    instance = new ViewTreeWalker();
                }
            }
        }

        return instance;
    }

    public void traverse(View rootView) {
        View view = rootView;
        while (view != null) {
            for (ViewInstaller visitor : viewVisitors) {
                // Every view reaches every installer in registration order, including groups whose
                // children are then skipped.
                visitor.apply(view);
            }

            if (view instanceof ViewGroup) {
                boolean intersect = false;
                // Stops at the first filter that accepts the group, and an accepted group's
                // children are not queued; with no filters, every group's children are queued.
                for (ViewFilter filter : viewFilters) {
                    intersect = filter.accept(view);
                    if (intersect) {
                        break;
                    }
                }

                if (!intersect) {
                    ViewGroup p = (ViewGroup) view;
                    int childSize = p.getChildCount();
                    for (int i = 0; i < childSize; i++) {
                        // Children are appended at the tail and polled from the head, so the walk
                        // goes level by level: all of a root's children are visited before any
                        // grandchild.
                        pendingViews.add(p.getChildAt(i));
                    }
                }
            }
            view = pendingViews.poll();
        }
    }

    /**
     * The order here is the order in which the installers are applied to each view.
     */
    private void registerEditors() {
        this.viewVisitors.add(new AbsListViewScrollInstaller());
        this.viewVisitors.add(new AccessibilityDelegateInstaller());
        this.viewVisitors.add(new EditTextFocusInstaller());
        this.viewVisitors.add(new RecyclerViewScrollInstaller());
        this.viewVisitors.add(new HierarchyChangeInstaller());

        this.viewVisitors.add(new ViewPagerInstaller());
        this.viewVisitors.add(new ClickableViewInstaller());
        this.viewVisitors.add(new ScrollViewScrollInstaller());
    }
}
