/*
 * Adapts a ShadowNode into a ChildNodeProvider for MSCCustomScrollController, answering each index
 * by asking the wrapped node for its child at that position. Instances come from the static create
 * factory. Like getChildView, create first lets an installed hot patch supply the result before
 * running its own body.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollChildLookup implements MSCCustomScrollController.ChildNodeProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The node whose children are looked up; fixed at construction and never reassigned.
     */
    private final ShadowNode view;

    public ScrollChildLookup(ShadowNode view) {
        this.view = view;
    }

    public static MSCCustomScrollController.ChildNodeProvider create(ShadowNode view) {
        // This is the static form of the dispatch: no receiver is passed and the static flag is
        // true, whereas getChildView passes this and false.
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = ScrollChildLookup.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "51ae29acc4dc3791c2e629c75b5bde47",
                4611686018427387904L)) {
            return (MSCCustomScrollController.ChildNodeProvider) PatchProxy.accessDispatch(args, null,
                    changeQuickRedirect, true, "51ae29acc4dc3791c2e629c75b5bde47");
        }
        // Unpatched, each call returns a new wrapper, even for the same node.
        return new ScrollChildLookup(view);
    }

    @Override
    public ShadowNode getChildView(int index) {
        // The index is boxed so it can go into the untyped argument array.
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ScrollChildLookup.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "07097b2cb50cbfe2f715ddba41eb7c01",
                4611686018427387904L)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "07097b2cb50cbfe2f715ddba41eb7c01");
        }
        // The index is forwarded unchanged with no range check here, so out-of-range handling is
        // whatever findChildAt does.
        return view.findChildAt(index);
    }
}
