/*
 * Spaces the items of a RecyclerView laid out two per row: every item gets 12dp above it and no
 * bottom space, the outer side of each column gets 20dp and the inner side 6dp, so the two inner
 * sides add up to a 12dp gap between columns.
 */
package com.meituan.ssologin.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class AlternateOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Patch hook: when PatchProxy.isSupport finds a patch for a method, the call is dispatched to
     * it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15e307daf70647799a8a5c47c9ae5542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15e307daf70647799a8a5c47c9ae5542");
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        // A position of -1, for a view the adapter no longer knows, gives -1 % 2 == -1 and takes
        // the right-column offsets, just as position 3 does with 3 % 2 == 1.
        try {
            // Even positions are the left column, odd positions the right column.
            if (recyclerView.getChildAdapterPosition(view) % 2 == 0) {
                rect.top = (int) LogUtils2.dpToPxWithContext(view.getContext(), 12.0f);
                rect.left = (int) LogUtils2.dpToPxWithContext(view.getContext(), 20.0f);
                rect.right = (int) LogUtils2.dpToPxWithContext(view.getContext(), 6.0f);
                rect.bottom = (int) LogUtils2.dpToPxWithContext(view.getContext(), 0.0f);
                return;
            }
            rect.top = (int) LogUtils2.dpToPxWithContext(view.getContext(), 12.0f);
            rect.left = (int) LogUtils2.dpToPxWithContext(view.getContext(), 6.0f);
            rect.right = (int) LogUtils2.dpToPxWithContext(view.getContext(), 20.0f);
            rect.bottom = (int) LogUtils2.dpToPxWithContext(view.getContext(), 0.0f);
        } catch (Throwable th) {
        }
    }
}
