/*
 * Draws 0.5dp divider lines over a RecyclerView after its children are drawn, all with the one
 * Paint the constructor colours from R.color.color_e9e9e9. Each attached child gets a line along
 * its bottom edge, inset 8dp from both sides of the list, and the item at layout position 0 also
 * gets a full-width line at the top of the list. No item offsets are reserved, so each line covers
 * whatever lies just below its child.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Patch hook: a patch found by PatchProxy.isSupport runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public Paint dividerPaint;

    public DividerDecoration(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfdef0fd2432630b0c4828c39dccc810", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfdef0fd2432630b0c4828c39dccc810");
            return;
        }
        this.context = context;
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(context.getResources().getColor(R.color.color_e9e9e9));
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {canvas, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62f068618689a8977f0fdd34b90bb0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62f068618689a8977f0fdd34b90bb0d");
            return;
        }
        // Only attached children are visited, so lines are drawn for on-screen items alone.
        int childCount = recyclerView.getChildCount();
        if (childCount < 1) {
            return;
        }
        // Inset span for item lines: on a 1080px-wide list where 8dp is 24px, it runs from x=24 to
        // x=1056.
        float left = LogUtils2.dpToPx(8, this.context.getResources().getDisplayMetrics());
        float right = recyclerView.getWidth() - LogUtils2.dpToPx(8, this.context.getResources().getDisplayMetrics());
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int childLayoutPosition = recyclerView.getChildLayoutPosition(childAt);
            if (childLayoutPosition == 0) {
                // The first item also gets a full-width line above it.
                float topLineBottom = 0.0f + LogUtils2.dpToPxFloat(0.5f, this.context.getResources().getDisplayMetrics());
                // Drawn at y=0 of the list rather than at the child's top, so it stays on the top
                // edge while item 0 is partly scrolled off.
                canvas.drawRect(0.0f, 0.0f, recyclerView.getWidth(), topLineBottom, this.dividerPaint);
                float bottom = childAt.getBottom();
                canvas.drawRect(left, bottom, right, bottom + LogUtils2.dpToPxFloat(0.5f, this.context.getResources().getDisplayMetrics()), this.dividerPaint);
            } else if (childLayoutPosition == 0) {
                float bottom = childAt.getBottom();
                canvas.drawRect(0.0f, bottom, recyclerView.getWidth(), bottom + LogUtils2.dpToPxFloat(0.5f, this.context.getResources().getDisplayMetrics()), this.dividerPaint);
            } else {
                float bottom = childAt.getBottom();
                // A child ending at y=300, where 0.5dp is 1.5px, gets a line from y=300 to 301.5.
                canvas.drawRect(left, bottom, right, bottom + LogUtils2.dpToPxFloat(0.5f, this.context.getResources().getDisplayMetrics()), this.dividerPaint);
            }
        }
    }
}
