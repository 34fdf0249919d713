/*
 * Holds a group node whose children live both in the children list and in a sibling chain starting
 * at firstChild. The chain mixes children backed by real Android views with flattened children
 * that are painted straight onto this group's canvas. Layout is wrapped in two steps:
 * onBeforeLayout prepares the children before this node, and onAfterLayout updates this node
 * before placing its children. While drawing, each drawChildWithResult call for a child view moves
 * a cursor along the chain and paints the flattened children met on the way. drawOverlay paints
 * the flattened children left after the last view, and endDraw rewinds the cursor for the next
 * frame.
 */
package com.meituan.msc.selfrender.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.CanvasRenderer;
import com.meituan.msc.uimanager.NodeEventListener;

import java.util.WeakHashMap;

/**
 * 自渲染view对应的group实现，
 * 其children是个线性结构，children可以是自渲染，也可以是平铺UI
 */
public abstract class SelfRenderGroup<T extends ViewGroup> extends AbstractViewNode<T> implements CanvasRenderer,
        ClipMarker {

    /**
     * Draw cursor into the sibling chain, pointing at the first node not yet handled in the
     * current draw pass; takeChildRect moves it forward and endDraw rewinds it to firstChild.
     */
    private SRBaseUI drawHead;
    private int drawIndex;

    public boolean hasChildAdded() {
        return childAdded;
    }

    /**
     * Set once any child arrives through addChild and never cleared in this class.
     */
    private boolean childAdded;

    public SelfRenderGroup(ReactContext reactContext, int tagId, String type) {
        this(reactContext, tagId, type, null);
    }

    public SelfRenderGroup(ReactContext reactContext, int reactTag, String type, NodeEventListener listener) {
        super(reactContext, reactTag, type, listener);
        drawIndex = 0;
        drawHead = firstChild;
        childAdded = false;
    }

    /**
     * Created in init, so init must run before addChildAt or removeChildView do their pre-Lollipop
     * bookkeeping.
     */
    private ViewCounter childManager;

    /**
     * Static, so every group shares it; weak keys let an entry drop once its View is garbage
     * collected. It is read through getViewIndex.
     */
    private static WeakHashMap<View, Integer> viewIndexMap = new WeakHashMap<View, Integer>();

    @Override
    public void init() {
        super.init();
        childManager = new ViewCounter((ViewGroup) getView());
    }

    private void addChild2(SRBaseUI child, int index) {
        children.add(index, child);
        child.setParentNode(this);
    }

    @Override
    public void addChild(SRBaseUI child, int index) {
        addChild2(child, index);
        childAdded = true;
    }

    //将child的view重新挂到本group下，位置为其在子节点链表中view类子节点的序号
    public void reparentChild(AbstractViewNode child) {
        // i counts view-backed nodes up to and including child, giving its position among the real
        // child views; for the chain [flattened, viewA, flattened, child] it ends at 1, because
        // flattened nodes own no view in this ViewGroup.
        int i = -1;
        SRBaseUI uiNode = firstChild;
        while (uiNode != null) {
            if (uiNode instanceof AbstractViewNode) {
                i++;
            }
            if (uiNode == child) {
                break;
            }
            uiNode = uiNode.nextSibling;
        }

        // The view is detached from its current parent first, because addView rejects a view that
        // still has a parent; the drawing-order bookkeeping is undone here and redone by
        // addChildAt.
        if (child.view.getParent() != null && child.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.view.getParent()).removeView(child.view);
            removeChildView(child);
        }

        addViewAt(child.view, i);
        addChildAt(child, i);
    }

    public void addViewAt(View view, int index) {
        ((ViewGroup) this.view).addView(view, index);
    }

    private boolean removeFromChildren(SRBaseUI child) {
        if (!children.remove(child)) {
            return false;
        }
        child.setParentNode((SRBaseUI) null);
        return true;
    }

    @Override
    public void removeChild(SRBaseUI child) {
        // Views are detached only when the child really was in the list, so removing an unknown or
        // already removed child does nothing.
        if (removeFromChildren(child)) {
            detachChild(child);
        }
    }

    public void detachChild(SRBaseUI child) {
        if (child instanceof AbstractViewNode) {
            AbstractViewNode comp = (AbstractViewNode) child;
            removeView2(comp.view);
            removeChildView(comp);
        } else {
            invalidate();
        }
    }

    public void removeView2(View view) {
        ((ViewGroup) this.view).removeView(view);
    }

    public void startChildren() {
        for (SRBaseUI child : children) {
            child.onBeforeLayout();
        }
    }

    public void updateChildren() {
        // With the default isSelfRenderable of false, each view child runs its own post-layout
        // step and each flattened child only stores its absolute position for later drawing; a
        // self-rendering group instead just recurses into nested groups.
        for (int i = 0; i < children.size(); ++i) {
            SRBaseUI child = children.get(i);
            if (!isSelfRenderable()) {
                if (!child.isFlattenUI()) {
                    child.onAfterLayout();
                } else {
                    ((ClipDrawableView) child).setPosition2(child.getAbsoluteX(), child.getAbsoluteY());
                }
            } else {
                if (child instanceof SelfRenderGroup) {
                    ((SelfRenderGroup) child).updateChildren();
                }
            }
        }
    }

    @Override
    public void onBeforeLayout() {
        // Clean subtrees are skipped entirely, and the children are prepared before this node's
        // own pre-layout step.
        if (!isDirty()) {
            return;
        }
        startChildren();
        super.onBeforeLayout();
    }

    @Override
    public void onAfterLayout() {
        if (!isDirty()) {
            return;
        }
        // The order is reversed after layout: this node finishes its own step before its children
        // are updated.
        super.onAfterLayout();
        updateChildren();
    }

    @Override
    public void beginDraw(Canvas canvas) {
    }

    @Override
    public void endDraw(Canvas canvas) {
        // Rewinding lets the next frame interleave flattened children from the start of the chain
        // again.
        drawHead = firstChild;
        drawIndex = 0;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // Paints the flattened nodes from the cursor onward, which are the ones after the last
        // child view drawn this frame; view nodes in that span are skipped.
        SRBaseUI child = drawHead;
        while (child != null) {
            if (child.isFlattenUI()) {
                drawChild((ClipDrawableView) child, canvas);
            }
            child = child.nextSibling;
        }
    }

    @Override
    public void drawForeground(Canvas canvas) {
    }

    /**
     * Walks from the cursor and paints each flattened child it meets until it reaches the node
     * that owns the given view. It then returns that node's layout rect and moves the cursor just
     * past it, so flattened siblings keep their place in z order between views. For the chain [f1,
     * v1, f2, v2], drawing v1 paints f1 and drawing v2 paints f2. It returns null when the view is
     * not found from the cursor onward.
     */
    private RectF takeChildRect(Canvas canvas, View child, long drawingTime) {
        RectF rect = null;
        SRBaseUI uiChild = drawHead;
        while (uiChild != null) {
            if (!uiChild.isFlattenUI()) {
                if (((AbstractViewNode) uiChild).getView() == child) {
                    rect = uiChild.getLayoutInfo();
                    drawHead = uiChild.nextSibling;
                    break;
                }
            } else if (uiChild.isFlattenUI()) {
                drawChild((ClipDrawableView) uiChild, canvas);
            }
            uiChild = uiChild.nextSibling;
        }
        return rect;
    }

    @Override
    public void drawChild(Canvas canvas, View child, long drawingTime) {

    }

    @Override
    public RectF drawChildWithResult(Canvas canvas, View child, long drawingTime) {
        return takeChildRect(canvas, child, drawingTime);
    }

    public void drawChild(ClipDrawableView child, Canvas canvas) {
        child.drawContent(canvas);
    }

    @Override
    public boolean isScrollContainer() {
        return true;
    }

    /**
     * 默认返回false,表示普通UI样式，都是平铺
     */
    @Override
    public boolean isSelfRenderable() {
        return false;
    }

    @Override
    public void release() {
        // This group releases itself before its children.
        super.release();
        for (SRBaseUI child : children) {
            child.release();
        }
    }

    @Override
    public int indexOfChild(SRBaseUI child) {
        return children.indexOf(child);
    }

    @Override
    public int getChildCount2() {
        return children.size();
    }

    @Override
    public SRBaseUI getChildAt2(int index) {
        return children.get(index);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
        return null;
    }

    public void addChildAt(AbstractViewNode child, int index) {
        // Drawing-order bookkeeping is kept only on pre-Lollipop devices; on other devices both
        // methods return at once.
        if (!isPreLollipop) {
            return;
        }

        childManager.onViewAdded(child.getView());
        // Custom child drawing order is switched on while the counter reports views and switched
        // off otherwise.
        setDrawingOrderEnabled(childManager.hasViews());
    }

    public void removeChildView(AbstractViewNode child) {
        if (!isPreLollipop) {
            return;
        }

        childManager.onViewRemoved(child.getView());
        setDrawingOrderEnabled(childManager.hasViews());
    }

    @Nullable
    public static Integer getViewIndex(View child) {
        return viewIndexMap.get(child);
    }

    private void setDrawingOrderEnabled(boolean enabled) {
        // Only an MPViewGroup can toggle its drawing order; for any other container the request is
        // ignored.
        if (view instanceof MPViewGroup) {
            ((MPViewGroup) view).setChildrenDrawingOrderEnabled(enabled);
        }
    }

    public View getContainerView() {
        return view;
    }
}
