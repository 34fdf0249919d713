/*
 * Adapts React Native's NativeViewHierarchyOptimizer interface onto a
 * TurboNativeViewHierarchyOptimizer, so callers typed against the base class reach the turbo
 * implementation. Each override first asks PatchProxy whether the static changeQuickRedirect
 * supplies a replacement for that method; if it does, the call is dispatched there and the body
 * below is skipped. Otherwise, update, manage-children and force-non-layout-only calls go to impl,
 * while create, set-children, layout and batch-complete calls throw IllegalStateException.
 */
package com.meituan.android.mrn.component.list.turbo.uimanager;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewAtIndex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeViewHierarchyOptimizerDelegate extends NativeViewHierarchyOptimizer {

    /**
     * Static, so one value is shared by every instance and every method; PatchProxy consults it
     * before any method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every forwarded call reads this field at call time, so reassigning it redirects later calls
     * to the new optimizer.
     */
    public TurboNativeViewHierarchyOptimizer impl;

    public NativeViewHierarchyOptimizerDelegate(TurboNativeViewHierarchyOptimizer impl) {
        // The base optimizer gets null for both collaborators; no override here calls super, so
        // these paths never touch that inherited state.
        super(null, null);
        Object[] objArr = {impl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a redirect claims the constructor, it returns before impl is assigned, so impl
        // stays null unless the redirect sets it.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "23ac018ad42e2de5288359a65d647d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "23ac018ad42e2de5288359a65d647d94");
            return;
        }
        this.impl = impl;
    }

    @Override
    public void handleCreateView(ReactShadowNode node, ThemedReactContext themedContext, @Nullable ReactStylesDiffMap initialProps) {
        Object[] objArr = {node, themedContext, initialProps};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "509ff614915680fd433cbc83e6ead556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "509ff614915680fd433cbc83e6ead556");
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void handleUpdateView(ReactShadowNode node, String className, ReactStylesDiffMap props) {
        Object[] objArr = {node, className, props};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "58b4e6094c4917931a67a0e50bdab8a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "58b4e6094c4917931a67a0e50bdab8a5");
        } else {
            // className is dropped here because the turbo optimizer takes only the node and the
            // props diff.
            impl.handleUpdateView(node, props);
        }
    }

    @Override
    public void handleManageChildren(ReactShadowNode node, int[] indicesToRemove, int[] tagsToRemove, ViewAtIndex[] viewsToAdd, int[] tagsToDelete) {
        Object[] objArr = {node, indicesToRemove, tagsToRemove, viewsToAdd, tagsToDelete};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f3f5eeb6433d132197510141c2d58cc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f3f5eeb6433d132197510141c2d58cc0");
        } else {
            // All five arrays pass through unchanged, so their contents must already meet whatever
            // pairing of indices and tags impl expects.
            impl.handleManageChildren(node, indicesToRemove, tagsToRemove, viewsToAdd, tagsToDelete);
        }
    }

    @Override
    public void handleSetChildren(ReactShadowNode node, ReadableArray childrenTags) {
        Object[] objArr = {node, childrenTags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b342f42fe09469af13e6ad3da1ee9854", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b342f42fe09469af13e6ad3da1ee9854");
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void handleUpdateLayout(ReactShadowNode node) {
        Object[] objArr = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b333e38eba786ba955cca71bb91167ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b333e38eba786ba955cca71bb91167ec");
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void handleForceViewToBeNonLayoutOnly(ReactShadowNode node) {
        Object[] objArr = {node};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4b3993c4d3023f0ab5737ab22eeaa73c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4b3993c4d3023f0ab5737ab22eeaa73c");
        } else if (node.isLayoutOnly()) {
            // Passes null for the props argument of the transition.
            impl.transitionLayoutOnlyViewToNativeView(node, null);
        }
    }

    @Override
    public void onBatchComplete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "def7ef3a6cfff339e4078dc964b0673f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "def7ef3a6cfff339e4078dc964b0673f");
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }
}
