/*
 * Routes child views and the page-shell delegate for a scroll node whose view can be an
 * MSCMSIViewGroup. When the view is one, the delegate comes from that view, and child adds and
 * removes go into the view's first child, provided that child is a ViewGroup. Otherwise both calls
 * fall back to SelfRenderScrollNode. Each method first asks PatchProxy.isSupport and, if it
 * agrees, hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.msc.selfrender.ui.msi;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.msiviews.MSCMSIViewGroup;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.mmpviews.shell.ScrollShellHelper;
import com.meituan.msc.selfrender.ui.SelfRenderScrollNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiSelfRenderer<T extends MPBaseViewGroup> extends SelfRenderScrollNode<T> {
    /**
     * Static and shared by all instances; every method passes it to PatchProxy.isSupport before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MsiSelfRenderer(MSCUIContext context, int id, String tagName, NodeEventListener listener) {
        super(context, id, tagName, listener);
        Object[] objArr = {context, new Integer(id), tagName, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13798917b1d3bac8f18ea52d8f956ff2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13798917b1d3bac8f18ea52d8f956ff2");
        }
    }

    @Override
    public PageShell createDelegate() {
        // The delegate is whatever getTempPoint returns, so it is null unless the view is an
        // MSCMSIViewGroup or the dispatch path answers.
        return getTempPoint();
    }

    @Override
    public ScrollShellHelper getTempPoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eb977e3a9c3ed33c1442a1210f65820", 4611686018427387904L)) {
            return (ScrollShellHelper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eb977e3a9c3ed33c1442a1210f65820");
        } else if (this.view instanceof MSCMSIViewGroup) {
            return ((MSCMSIViewGroup) this.view).getDelegate();
        } else {
            return null;
        }
    }

    @Override
    public void addViewAt(View child, int index) {
        // The MSI branch needs three things: an MSCMSIViewGroup view, at least one child, and a
        // ViewGroup as that first child. For example, an MSI view with no children yet falls
        // through to the superclass with the given index.
        Object[] objArr = {child, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49fc400efc2bcc5369ac50441522f425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49fc400efc2bcc5369ac50441522f425");
        } else if ((this.view instanceof MSCMSIViewGroup) && ((MPBaseViewGroup) this.view).getChildCount() > 0 && (((MPBaseViewGroup) this.view).getChildAt(0) instanceof ViewGroup)) {
            // Children of an MSI view go to the end of its inner container
            ((ViewGroup) ((MPBaseViewGroup) this.view).getChildAt(0)).addView(child, ((ViewGroup) ((MPBaseViewGroup) this.view).getChildAt(0)).getChildCount() < 0 ? 0 : ((ViewGroup) ((MPBaseViewGroup) this.view).getChildAt(0)).getChildCount());
        } else {
            // The requested index is honoured only on this path; the MSI branch ignores it and
            // appends after the inner container's current children.
            super.addViewAt(child, index);
        }
    }

    @Override
    public void removeChildView(View child) {
        // Applies the same three-part test as addViewAt, so a removal targets the inner container
        // that an add would have used under the same view state.
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24a8ba5af5412b4bca53c09dc349deae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24a8ba5af5412b4bca53c09dc349deae");
        } else if ((this.view instanceof MSCMSIViewGroup) && ((MPBaseViewGroup) this.view).getChildCount() > 0 && (((MPBaseViewGroup) this.view).getChildAt(0) instanceof ViewGroup)) {
            ((ViewGroup) ((MPBaseViewGroup) this.view).getChildAt(0)).removeView(child);
        } else {
            // Non-MSI views, or MSI views without a ViewGroup first child, are handled by the
            // superclass.
            super.removeChildView(child);
        }
    }
}
