/*
 * Adapts a GridShadowDecoration to the Consumer interface. create captures the decoration, its
 * RecyclerView, its layout manager and a Canvas. Each call to accept hands those four values, plus
 * the received ScrollRenderHelper.ScrollRenderEvent, to GridShadowDecoration.drawGridShadows. All
 * four fields are final, so one instance always draws onto the same canvas with the same layout
 * manager.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.mmpviews.scroll.custom.manager.ScrollRenderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CanvasDecorationConsumer implements Consumer {
    /**
     * Static patch hook that each method checks before its own body. While PatchProxy finds no
     * patch for a method through it, that method runs normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final RecyclerView.LayoutManager layoutManager;
    private final Canvas canvas;
    private final GridShadowDecoration scrollManager;
    private final RecyclerView recyclerView;

    public CanvasDecorationConsumer(
            GridShadowDecoration scrollManager,
            RecyclerView recyclerView,
            RecyclerView.LayoutManager layoutManager,
            Canvas canvas) {
        this.scrollManager = scrollManager;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.canvas = canvas;
    }

    public static Consumer create(
            GridShadowDecoration scrollManager,
            RecyclerView recyclerView,
            RecyclerView.LayoutManager layoutManager,
            Canvas canvas) {
        Object[] objArr = {scrollManager, recyclerView, layoutManager, canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch applies, its result is returned as the Consumer instead of a new instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ed24d8fda9d8dc6eded6f09579950d0",
                4611686018427387904L)) {
            return (Consumer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "9ed24d8fda9d8dc6eded6f09579950d0");
        }
        return new CanvasDecorationConsumer(scrollManager, recyclerView, layoutManager, canvas);
    }

    @Override
    public void accept(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf40d9418786952ec0e36f9a8a79b4ae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf40d9418786952ec0e36f9a8a79b4ae");
            return;
        }
        // The cast requires a ScrollRenderEvent. Any other non-null argument throws
        // ClassCastException before anything is drawn.
        GridShadowDecoration.drawGridShadows(
                scrollManager, recyclerView, layoutManager, canvas, (ScrollRenderHelper.ScrollRenderEvent) obj);
    }
}
