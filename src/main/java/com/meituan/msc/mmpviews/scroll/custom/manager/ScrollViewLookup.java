/*
 * Supplies child nodes by index for a MSCCustomScrollController, resolving each one through the
 * controller's static getNodeAt helper rather than through a single ShadowNode as
 * ScrollChildLookup does. Instances are built through create. Both create and getChildView first
 * defer to an installed hot patch, then fall back to their own bodies.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollViewLookup implements MSCCustomScrollController.ChildNodeProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controller whose nodes are looked up; it is handed back to getNodeAt on each call rather
     * than queried through an instance method.
     */
    private final MSCCustomScrollController scrollController;

    public ScrollViewLookup(MSCCustomScrollController scrollController) {
        this.scrollController = scrollController;
    }

    public static MSCCustomScrollController.ChildNodeProvider create(MSCCustomScrollController scrollController) {
        // Static dispatch, so the receiver is null and the static flag is true, unlike
        // getChildView.
        Object[] args = {scrollController};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewLookup.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "83cb8c1fe3c72199bc06c42f91a33b6c",
                4611686018427387904L)) {
            return (MSCCustomScrollController.ChildNodeProvider) PatchProxy.accessDispatch(args, null,
                    changeQuickRedirect, true, "83cb8c1fe3c72199bc06c42f91a33b6c");
        }
        // Without a patch, a fresh provider is created per call, even for the same controller.
        return new ScrollViewLookup(scrollController);
    }

    @Override
    public ShadowNode getChildView(int index) {
        // The int index is boxed so it fits the Object array the dispatcher takes.
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewLookup.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c57fdbf116a3f786bdfee687794df337",
                4611686018427387904L)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c57fdbf116a3f786bdfee687794df337");
        }
        // The index is forwarded unchanged with no range check here. Which node a given index maps
        // to is decided entirely by getNodeAt.
        return MSCCustomScrollController.getNodeAt(scrollController, index);
    }
}
