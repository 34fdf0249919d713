/*
 * Walks a view tree depth-first and records how many views it holds and how deep it goes. The root
 * counts as depth 0 and is included in the count. The totals are kept across calls and are never
 * reset, so measuring a second tree adds to the first.
 */
package com.meituan.msc.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewTreeStats {
    private int viewCount;
    private int maxDepth;

    public ViewTreeStats() {
        this.viewCount = 0;
        this.maxDepth = 0;
    }

    public void countViews(View view) {
        if (view == null) {
            return;
        }
        countViewsAtDepth(view, 0);
    }

    /**
     * A root with two leaf children gives a count of 3 and a max depth of 1.
     */
    private void countViewsAtDepth(View view, int depth) {
        viewCount++;
        maxDepth = Math.max(maxDepth, depth);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                countViewsAtDepth(child, depth + 1);
            }
        }
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getMaxDepth() {
        return maxDepth;
    }
}
