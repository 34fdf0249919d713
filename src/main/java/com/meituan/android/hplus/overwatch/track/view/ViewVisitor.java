/*
 * Callback that receives the views a view-tree traversal hands it.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;

public interface ViewVisitor {
    /**
     * 访问指定View
     */
    void visit(View view);
}
