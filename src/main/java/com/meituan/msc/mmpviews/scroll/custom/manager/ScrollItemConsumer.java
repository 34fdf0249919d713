/*
 * Adapts MSCCustomScrollController.fillGridInfo to the generic two-argument ChartItem callback,
 * binding the controller captured at creation. Its accept method casts its untyped arguments, so
 * it expects an Integer item and a ScrollRenderer.ScrollRenderEvent event. Instances come from the
 * static create factory, which a hot patch may override.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.common.support.java.util.function.ChartItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollItemConsumer implements ChartItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controller passed as the first argument to fillGridInfo on every accept.
     */
    private final MSCCustomScrollController scrollController;

    public ScrollItemConsumer(MSCCustomScrollController scrollController) {
        this.scrollController = scrollController;
    }

    public static ChartItem create(MSCCustomScrollController scrollController) {
        // Static dispatch: a null receiver and a true flag, as opposed to accept, which passes
        // this and false.
        Object[] args = {scrollController};
        ChangeQuickRedirect changeQuickRedirect = ScrollItemConsumer.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d95c5a54b9dcaef2b89fa8435cd45c34",
                4611686018427387904L)) {
            return (ChartItem) PatchProxy.accessDispatch(args, null,
                    changeQuickRedirect, true, "d95c5a54b9dcaef2b89fa8435cd45c34");
        }
        return new ScrollItemConsumer(scrollController);
    }

    @Override
    public void accept(Object item, Object event) {
        Object[] args = {item, event};
        ChangeQuickRedirect changeQuickRedirect = ScrollItemConsumer.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e5bd5a1412b877220800721187e77786",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e5bd5a1412b877220800721187e77786");
            // Returning right after the patched call keeps the original fillGridInfo call from
            // also running.
            return;
        }
        // The casts throw ClassCastException if item is not an Integer or event is not a
        // ScrollRenderEvent. Null values pass both casts unchanged.
        MSCCustomScrollController.fillGridInfo(scrollController, (Integer) item,
                (ScrollRenderer.ScrollRenderEvent) event);
    }
}
