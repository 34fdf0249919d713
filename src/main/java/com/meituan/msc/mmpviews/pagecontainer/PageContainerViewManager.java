/*
 * Registers "MSCPageContainer" and ties each native container view to the helper owned by its
 * shadow node. createShadowNode and createLayoutShadowNode both build a PageContainerShadowNode.
 * createViewWithTag resolves the shadow node for the given tag and passes that node's helper to a
 * new PageContainerView. addView2 puts each child into the view group and then into that helper at
 * the same index.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageContainerViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public PageContainerView createEmptyView(@NonNull MSCUIContext reactContext) {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCPageContainer";
    }

    public void onChildAddedHook(int index, @NonNull PageContainerView child, NodeEventListener nodeEventListener) {
    }

    @Override
    public void prepareChildView(int index, @NonNull View view, NodeEventListener nodeEventListener) {
        // The view must be a PageContainerView, or the cast throws ClassCastException.
        // onChildAddedHook has an empty body in this class, so this call has no effect unless a
        // subclass overrides it.
        onChildAddedHook(index, (PageContainerView) view, nodeEventListener);
    }

    @Override
    public void addView2(ViewGroup parent, View child, int index) {
        // The parent must be a PageContainerView, or the cast throws; the actual work happens in
        // addChildToHelper.
        addChildToHelper((PageContainerView) parent, child, index);
    }

    @Override
    @NonNull
    public View createView(@NonNull MSCUIContext reactContext) {
        return createEmptyView(reactContext);
    }

    @Override
    public MPLayoutShadowNode createLayoutShadowNode() {
        return createPageContainerShadowNode();
    }

    @Override
    public ShadowNode createShadowNode() {
        return createPageContainerShadowNode();
    }

    /**
     * Matches the type built by both shadow-node factory methods in this manager.
     */
    @Override
    public Class<? extends PageContainerShadowNode> getShadowNodeClass() {
        return PageContainerShadowNode.class;
    }

    @Override
    public View createViewWithTag(int rootTag, @NonNull MSCUIContext reactContext, NodeEventListener nodeEventListener) {
        return createPageContainerView(rootTag, reactContext, nodeEventListener);
    }

    public PageContainerShadowNode createPageContainerShadowNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46f50ae4f20315903b57a476d233b3e3", 4611686018427387904L)) {
            return (PageContainerShadowNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46f50ae4f20315903b57a476d233b3e3");
        } else {
            return new PageContainerShadowNode();
        }
    }

    public PageContainerView createPageContainerView(int rootTag, @NonNull MSCUIContext reactContext, NodeEventListener nodeEventListener) {
        if (PatchProxy.isSupport(new Object[]{rootTag, reactContext, nodeEventListener}, this, changeQuickRedirect, false, "23b707220f4f91181268802bf70d72d9", 4611686018427387904L)) {
            return (PageContainerView) PatchProxy.accessDispatch(new Object[]{rootTag, reactContext, nodeEventListener}, this, changeQuickRedirect, false, "23b707220f4f91181268802bf70d72d9");
        } else {
            // If the tag does not resolve to a PageContainerShadowNode, the helper stays null and
            // the view is built without one. Its children then reach only the view group.
            ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(rootTag);
            PageContainerHelper helper = null;
            if (node instanceof PageContainerShadowNode) {
                PageContainerShadowNode shadowNode = (PageContainerShadowNode) node;
                helper = shadowNode.getHelper();
            }
            PageContainerView view = new PageContainerView(reactContext, helper);
            return view;
        }
    }

    public void addChildToHelper(PageContainerView parent, View child, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, false, "42b191c3ad4216a35bf03db9f03e0aa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, false, "42b191c3ad4216a35bf03db9f03e0aa3");
        } else {
            // The child goes into the view group through the parent class first and is then
            // mirrored into the helper at the same index. With no helper, the method stops after
            // the first step.
            super.addView2(parent, child, index);
            PageContainerHelper helper = parent.getHelper();
            if (helper == null) {
                return;
            }
            helper.addView(child, index);
        }
    }

}
