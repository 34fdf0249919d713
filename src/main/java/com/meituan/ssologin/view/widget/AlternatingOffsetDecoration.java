/*
 * Supplies per-item spacing for a RecyclerView laid out in two columns. The inset on each side
 * depends on whether an item's adapter position is even or odd, and every dp value is converted to
 * pixels through the item view's context.
 */
package com.meituan.ssologin.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class AlternatingOffsetDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Two-column grid spacing: even positions get the wide left margin, odd ones the wide right margin.
    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and
        // none of the offsets below are set.
        if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, "15e307daf70647799a8a5c47c9ae5542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, "15e307daf70647799a8a5c47c9ae5542");
            return;
        }
        // The base implementation zeroes the rect, and each branch below then overwrites all four
        // sides.
        super.getItemOffsets(rect, view, recyclerView, state);
        try {
            // Example: position 3 gives 3 % 2 == 1, so the item takes the second branch with 6dp
            // left and 20dp right. A view not yet bound reports -1, and -1 % 2 is -1 in Java, so
            // it also falls to the odd branch.
            if (recyclerView.getChildAdapterPosition(view) % 2 == 0) {
                rect.top = (int) LogUtils2.dpToPxWithContext(view.getContext(), 12.0f);
                rect.left = (int) LogUtils2.dpToPxWithContext(view.getContext(), 20.0f);
                rect.right = (int) LogUtils2.dpToPxWithContext(view.getContext(), 6.0f);
                // A 0dp bottom converts to 0px, so the vertical gap between rows comes only from
                // the 12dp top.
                rect.bottom = (int) LogUtils2.dpToPxWithContext(view.getContext(), 0.0f);
                // Returning here keeps the odd-position values from overwriting these.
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
