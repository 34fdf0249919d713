/*
 * Models a scroll-capable node whose MPBaseViewGroup view may host an inner scroll container. When
 * that container exists, child views, invalidation and the draw-child hook are routed to it;
 * otherwise each method falls back to the plain group behaviour. After layout, the container is
 * sized to cover all children. Padding queries report the scroll offset instead of padding, and
 * overflow is read from the ScrollShellHelper delegate.
 */
package com.meituan.msc.selfrender.ui;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.shell.ScrollShellHelper;
import com.meituan.msc.mmpviews.shell.ShellDelegate;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.mmpviews.shell.scroll.ScrollContainerView;
import com.meituan.msc.selfrender.DrawHookBinder;
import com.meituan.msc.uimanager.NodeEventListener;

/**
 * 渲染层滚动容器节点实现
 */
public class SelfRenderScrollNode<T extends MPBaseViewGroup> extends SelfRenderGroup<T> {
    public SelfRenderScrollNode(ReactContext context, int rootTag, String name) {
        super(context, rootTag, name);
    }

    public SelfRenderScrollNode(ReactContext context, int rootTag, String name, NodeEventListener eventListener) {
        super(context, rootTag, name, eventListener);
    }

    /**
     * Every scroll-specific branch below checks this, so a subclass returning false makes the node
     * behave as a plain group.
     */
    public boolean hasScrollContainer() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        // The hook is first bound to the outer view; refreshDrawHook may later move it to the
        // scroll container.
        if (hasScrollContainer() && view instanceof DrawHookBinder) {
            ((DrawHookBinder) view).bindDrawChildHook(this);
        }
    }

    public ScrollShellHelper getScrollShellDelegate() {
        // The cast requires the view to implement ShellView.
        return ((ShellView) view).getDelegate();
    }

    @Override
    public ShellDelegate createDelegate() {
        return getScrollShellDelegate();
    }

    /**
     * 刷新 draw hook 逻辑
     */
    public void refreshDrawHook() {
        if (!hasScrollContainer()) {
            return;
        }

        // When scrolling, the hook belongs to the container; otherwise it belongs to the outer
        // view. The null checks keep an existing binding rather than rebinding it.
        if (view.getDelegate().isScrollable()) {
            ScrollContainerView sv = (ScrollContainerView) view.getDelegate().getScrollContainer();
            // If the container does not exist yet, the hook stays where it is until a later
            // refresh.
            if (sv == null) {
                return;
            }
            // 有滚动容器时，MPBaseViewGroup 清除自身的 draw hook，改由滚动容器绑定
            if (view.getDrawChildHook() != null) {
                view.clearDrawChildHook();
            }
            if (sv instanceof DrawHookBinder && sv.getDrawChildHook() == null) {
                sv.bindDrawChildHook(this);
            }
        } else {
            if (view.getDrawChildHook() == null) {
                view.bindDrawChildHook(this);
            }
        }
    }

    @Override
    public void onShow() {
        if (!hasScrollContainer()) {
            super.onShow();
            return;
        }

        // An existing container is invalidated in place of the base onShow handling.
        if (view.getDelegate().getScrollContainer() != null) {
            view.getDelegate().getScrollContainer().invalidate();
        } else {
            super.onShow();
        }
    }

    @Override
    public void onAfterLayout() {
        super.onAfterLayout();
        if (!hasScrollContainer()) {
            return;
        }
        ScrollContainerView scrollV = (ScrollContainerView) view.getDelegate().getScrollContainer();
        if (scrollV == null) {
            return;
        }
        // 滚动容器尺寸取所有子节点的最大右边界和下边界
        int right = 0, bottom = 0;
        for (SRBaseUI child : getChildren()) {
            right = Math.max(right, child.getLayoutLeft() + child.getLayoutWidth());
            bottom = Math.max(bottom, child.getLayoutTop() + child.getLayoutHeight());
        }
        scrollV.layout(0, 0, right, bottom);
    }

    @Override
    public void addViewAt(View child, int index) {
        // Children go into the scroll container so that they move with its content.
        if (hasScrollContainer() && view.getDelegate().getScrollContainer() != null) {
            view.getDelegate().getScrollContainer().addView(child, index);
        } else {
            super.addViewAt(child, index);
        }
    }

    @Override
    public void removeView(View v) {
        if (hasScrollContainer() && view.getDelegate().getScrollContainer() != null) {
            view.getDelegate().getScrollContainer().removeView(v);
        } else {
            super.removeView(v);
        }
    }

    @Override
    public int getPaddingLeft() {
        // Reports the horizontal scroll offset in place of padding; for example, a view scrolled
        // 120 px right returns 120.
        if (hasScrollContainer() && view.getDelegate().getScrollView() != null) {
            return view.getDelegate().getScrollView().getScrollX();
        }
        return super.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        if (hasScrollContainer() && view.getDelegate().getScrollView() != null){
            return view.getDelegate().getScrollView().getScrollY();
        }
        return super.getPaddingTop();
    }

    @Override
    public Visibility getOverflowY() {
        // With no delegate, overflow is unknown and null is returned.
        if (getDelegate() == null) {
            return null;
        }
        // Both axes read the same getOverflow value, so X and Y overflow always match; the cast
        // requires a ScrollShellHelper delegate.
        return ((ScrollShellHelper)getDelegate()).getOverflow();
    }
    @Override
    public Visibility getOverflowX() {
        if (getDelegate() == null) {
            return null;
        }
        return ((ScrollShellHelper)getDelegate()).getOverflow();
    }

}
