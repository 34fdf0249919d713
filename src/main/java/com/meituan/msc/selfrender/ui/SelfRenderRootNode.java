/*
 * Binds a self-render node tree to the ReactRootView handed in at construction, and uses that same
 * view as the node's own view. Layout is deferred: markPendingLayout only raises flags, and a
 * later dispatchLayout consumes them. When a layout is pending, dispatchLayout rebuilds the
 * children through the hierarchy manager taken from the view manager. It then fires any stored
 * global-layout listeners, and finally clears both flags. Accessibility and detection switches
 * come from the runtime delegate of the UI context.
 */
package com.meituan.msc.selfrender.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.msc.mmpviews.shell.ScrollShellHelper;
import com.meituan.msc.mmpviews.shell.ShellDelegate;
import com.meituan.msc.selfrender.DrawHookBinder;
import com.meituan.msc.selfrender.ui.accessibility.SelfRenderAccessibilityDelegate;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.SRHierarchyManager;
import com.meituan.msc.views.RNRootView;
import com.meituan.msc.views.ReactRootView;

import java.util.ArrayList;

/**
 * 渲染层 root view 节点实现
 */
public class SelfRenderRootNode extends SelfRenderGroup {
    private boolean pendingLayout = false;
    /**
     * Set only by markPendingLayout(true) and cleared only by dispatchLayout, so a later
     * markPendingLayout(false) does not cancel an earlier request for listeners.
     */
    private boolean pendingListeners = false;
    private boolean accessibilityEnabled;
    @Nullable
    private ReactRootView rootView;
    private ArrayList<ViewTreeObserver.OnGlobalLayoutListener> globalLayoutListeners;
    private SelfRenderAccessibilityDelegate accessibilityNode;
    /**
     * Null means not yet read; isDetectDisabled fills it on first use.
     */
    private Boolean disableDetect;
    private SRHierarchyManager uiManager;

    public SRHierarchyManager getUiManager() {
        return uiManager;
    }

    public SelfRenderRootNode(MSCUIContext context, int rootTag, String name, ReactRootView rootView) {
        super(context, rootTag, name);
        // The root sits at depth 1 of the node tree.
        depth = 1;
        // Stores this node on the root view under the FFP root key, so code holding only the view
        // can reach the node.
        rootView.setTag(Constants.FFP_ROOT_VIRTUAL_NODE_KEY, this);
        this.rootView = rootView;
        // Read once here; later changes in the runtime delegate are not seen.
        this.accessibilityEnabled = context.getRuntimeDelegate().enableSRAccessibility();
        init();
    }

    @Override
    public View createView(Context context) {
        return resolveRootView(context);
    }

    @Override
    public void addChild(SRBaseUI child, int index) {
        super.addChild(child, index);
        if (view instanceof RNRootView) {
            ((RNRootView) view).onChildAdded(child);
        }
    }

    public ReactRootView getRootView() {
        return rootView;
    }

    /**
     * The context argument is ignored, so every call returns the same view, or null if none was
     * stored.
     */
    public ReactRootView resolveRootView(Context context) {
        // 始终使用构造时传入的 rootView
        return this.rootView;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
    }

    public void markPendingLayout(boolean listeners) {
        pendingLayout = true;
        if (listeners) {
            pendingListeners = true;
        }
    }

    public void setUiManager(SRHierarchyManager uiManager) {
        this.uiManager = uiManager;
    }

    public void dispatchLayout(NativeViewHierarchyManager viewMgr) {
        // The order matters: views are released, children started and updated, and only then is
        // the manager's root view cleared.
        if (pendingLayout) {
            SRHierarchyManager uiManager = viewMgr.getSRHierarchyManager();
            uiManager.releaseAllViews();
            startChildren();
            updateChildren();
            uiManager.clearRootView();
        }

        // Listeners may fire even without a pending layout, provided children exist and a listener
        // request is outstanding.
        if (getChildCount() > 0 && pendingListeners && !isDetectDisabled()) {
            if (globalLayoutListeners != null) {
                for (ViewTreeObserver.OnGlobalLayoutListener listener : globalLayoutListeners) {
                    listener.onGlobalLayout();
                }
            }
        }

        // Both flags are cleared unconditionally, so a listener request skipped because there were
        // no children is dropped rather than retried.
        pendingLayout = false;
        pendingListeners = false;
    }

    public boolean isAccessibilityEnabled() {
        return accessibilityEnabled;
    }

    public SelfRenderAccessibilityDelegate getAccessibilityNode() {
        return accessibilityNode;
    }

    public void setAccessibilityNode(SelfRenderAccessibilityDelegate accessibilityNode) {
        this.accessibilityNode = accessibilityNode;
    }

    /**
     * 是否关闭渲染层检测，结果在首次读取后缓存
     */
    private boolean isDetectDisabled() {
        // Without a context this returns false without caching, so detection counts as enabled and
        // is checked again next time.
        if(context == null)
            return false;
        if (disableDetect == null) {
            disableDetect = context.getRuntimeDelegate().disableSRDetect();
        }
        return disableDetect;
    }

    public ScrollShellHelper getShellDelegate() {
        // root 节点没有滚动 delegate
        return null;
    }

    @Override
    public void init() {
        super.init();
        if (view instanceof DrawHookBinder) {
            ((DrawHookBinder) view).bindDrawChildHook(this);
        }
    }

    @Override
    public ShellDelegate createDelegate() {
        return getShellDelegate();
    }
}
