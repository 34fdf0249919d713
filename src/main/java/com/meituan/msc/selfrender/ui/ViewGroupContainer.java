/*
 * Adapts a scroll node so that child views added or removed through it go into an inner ViewGroup
 * chosen by the subclass instead of the outer view. Each call casts the node's view to T and asks
 * getInnerContainer for the target group.
 */
package com.meituan.msc.selfrender.ui;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;

// 子View的添加与移除都委托给getInnerContainer返回的内部容器
public abstract class ViewGroupContainer<T extends MPBaseViewGroup, InnerViewGroup extends ViewGroup> extends SelfRenderScrollNode<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewGroupContainer(MSCUIContext mscuiContext, int i, String s, NodeEventListener nodeEventListener) {
        super(mscuiContext, i, s, nodeEventListener);
    }

    @Override
    public void addViewAt(View drawView, int index) {
        getInnerContainer((T)this.view).addView(drawView, index);
    }

    @Override
    public void removeView2(View drawView) {
        getInnerContainer((T)this.view).removeView(drawView);
    }

    /**
     * Called on every add and remove with the node's current view.
     */
    public abstract InnerViewGroup getInnerContainer(T view);
}
