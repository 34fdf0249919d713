/*
 * Single-method filter that a view-tree traversal checks for each view.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;

public interface ViewFilter {
    /**
     * 返回true的时候拒绝子树继续遍历
     */
    boolean accept(View view);
}
