/*
 * Stops a vertical list from taking touches meant for a vertical scroll view inside one of its
 * items, and does the same for horizontal lists and horizontal scroll views. On each event offered
 * for interception it finds the item under the finger and gathers that item's scroll views that
 * run in the list's own direction. It then tells the RecyclerView whether to hold off
 * intercepting. It never consumes an event itself.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.MPHorizontalScrollView;
import com.meituan.msc.mmpviews.scroll.MPScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 触摸点落在与列表同方向的内部scrollView上时，禁止列表拦截触摸事件，防止ListView内部scrollView和ListView竞争
 */
public class NestedScrollTouchInterceptor implements RecyclerView.OnItemTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        Object[] objArr = new Object[]{rv, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3958376ba8dd690292878e1ddfec9f85", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3958376ba8dd690292878e1ddfec9f85");
        }
        // This runs for every event offered here, so the flag is set or cleared each time, and a
        // touch outside a scroll child lifts an earlier disallow.
        boolean touchOnScrollChild = isTouchOnScrollChild(rv, e);
        rv.requestDisallowInterceptTouchEvent(touchOnScrollChild);
        // Returning false leaves events to normal dispatch, so RecyclerView does not route them to
        // onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // 占位
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 占位
    }

    private boolean isTouchOnScrollChild(RecyclerView rv, MotionEvent e) {
        Object[] objArr = new Object[]{rv, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25aa5f185542cb3794fe3015568268cf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25aa5f185542cb3794fe3015568268cf");
        }
        // Only PerfListView exposes the orientation this check needs; for any other list,
        // interception is never disallowed.
        if (!(rv instanceof PerfListView)) {
            return false;
        }
        // findChildViewUnder takes coordinates relative to the list, while the hit test below uses
        // raw screen coordinates.
        View contentView = rv.findChildViewUnder(e.getX(), e.getY());
        if (contentView == null) {
            return false;
        }
        List<View> scrollChildren = new ArrayList<>();
        // 方向值1表示纵向
        collectScrollChildren(contentView, scrollChildren,
                (((PerfListView) rv).getOrientation() == 1));
        if (scrollChildren.size() == 0) {
            return false;
        }
        int[] location = new int[2];
        for (View view : scrollChildren) {
            view.getLocationOnScreen(location);
            // Both edges are inclusive, and the first scroll child that contains the point ends
            // the search.
            if (e.getRawX() >= location[0] && e.getRawX() <= location[0] + view.getWidth()) {
                if (e.getRawY() >= location[1] && e.getRawY() <= location[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void collectScrollChildren(View view, List<View> list, boolean verticalMode) {
        Object[] objArr = new Object[]{view, list, new Byte(verticalMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "175ec62c6c5ae144b9f478f7a377ed12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "175ec62c6c5ae144b9f478f7a377ed12");
            return;
        }
        if (view == null) {
            return;
        }
        // A matching scroll view is added and its own subtree is not searched, so scroll views
        // nested under it are not collected.
        if ((verticalMode && view instanceof MPScrollView)
                || (!verticalMode && view instanceof MPHorizontalScrollView)) {
            list.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0, childCount = container.getChildCount(); i < childCount; i++) {
                collectScrollChildren(container.getChildAt(i), list, verticalMode);
            }
        }
    }
}
