/*
 * Helpers for layout geometry and ordered list scans. LayoutValues turn into integer Rects, and
 * Rects are added edge by edge. The scan methods walk a list in either direction and stop when a
 * callback returns true; any result is gathered inside the callbacks.
 */
package com.meituan.msc.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.msc.uimanager.LayoutValues;

import java.util.List;

public class LayoutUtils {

    /**
     * Returning true ends the scan at that item.
     */
    public interface IndexedPredicate<T> {
        boolean test(T item, int index);
    }

    /**
     * Returning false skips the item without calling the predicate.
     */
    public interface IndexedFilter<T> {
        boolean test(T item, int index);
    }

    /**
     * Indices 0 to 3 are read as left, top, right and bottom, and the int cast truncates toward
     * zero, so 12.7 becomes 12 and -3.9 becomes -3. A null input gives an all-zero Rect.
     */
    public static Rect toRect(LayoutValues l) {
        if (l == null) {
            return new Rect(0, 0, 0, 0);
        }

        float left = l.get(0);
        float top = l.get(1);
        float right = l.get(2);
        float bottom = l.get(3);

        return new Rect(
                (int) (left == Float.NaN ? 0 : left),
                (int) (top == Float.NaN ? 0 : top),
                (int) (right == Float.NaN ? 0 : right),
                (int) (bottom == Float.NaN ? 0 : bottom)
        );
    }

    /**
     * Each edge is added separately. When one side is null the other is returned as the same
     * instance, not a copy, and two nulls return null.
     */
    public static Rect sumRects(Rect parent, Rect pendingChild) {
        if (pendingChild == null) {
            return parent;
        }

        if (parent == null) {
            return pendingChild;
        }

        return new Rect(
                parent.left + pendingChild.left, parent.top + pendingChild.top,
                parent.right + pendingChild.right, parent.bottom + pendingChild.bottom
        );
    }


    /**
     * Left and right are always summed, top only for the first child and bottom only for the last.
     * With parent (0,10,0,20), child (5,3,5,4) and 3 children, index 0 gives (5,13,5,20) and index
     * 1 gives (5,10,5,20); a single child gets both.
     */
    public static Rect sumRectsWithEdges(Rect parent, Rect pendingChild, int totalChild, int childIndex) {
        if (pendingChild == null) {
            return parent;
        }

        if (parent == null) {
            return pendingChild;
        }

        final boolean isFirst = childIndex == 0;
        final boolean isLast = childIndex == (totalChild - 1);

        return new Rect(
                parent.left + pendingChild.left, isFirst ? parent.top + pendingChild.top : parent.top,
                parent.right + pendingChild.right, isLast ? parent.bottom + pendingChild.bottom : parent.bottom
        );
    }

    /**
     * A forward scan runs from index 0 upward, otherwise from the last index down. An empty list
     * never calls the predicate.
     */
    public static <T> void scanUntilMatch(@NonNull List<T> list, boolean forward, IndexedPredicate<T> predicate) {
        if (forward) {
            for (int i = 0; i < list.size(); i++) {
                final T child = list.get(i);
                if (predicate.test(child, i)) {
                    break;
                }
            }

            return;
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            final T child = list.get(i);
            if (predicate.test(child, i)) {
                break;
            }
        }
    }

    public static <T> void scanWithFilter(
            @NonNull List<T> list,
            boolean forward,
            IndexedPredicate<T> predicate,
            IndexedFilter<T> filter) {
        if (forward) {
            for (int i = 0; i < list.size(); i++) {
                final T child = list.get(i);
                if (filter.test(child, i)) {
                    // The predicate sees only items that pass the filter, but the index it gets is
                    // still the item's position in the full list.
                    if (predicate.test(child, i)) {
                        break;
                    }
                }
            }

            return;
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            final T child = list.get(i);
            if (filter.test(child, i)) {
                if (predicate.test(child, i)) {
                    break;
                }
            }
        }
    }
}
