/*
 * Ties a self-rendered UI node to a real Android View of type T and keeps the two in step. init
 * builds the view, first with createView and then with createViewFor as a fallback, and wires up
 * touch handlers and an attach listener that passes attach and detach to this node and to its
 * flattened children. Children form a doubly linked sibling list that starts at firstChild and is
 * filled by insertSibling. Layout runs in two steps: onBeforeLayout measures the view with exact
 * specs, and onAfterLayout lays it out and clears the dirty flag, with cached bounds skipping
 * unchanged work. onTouchEvent hit-tests flattened descendants on ACTION_DOWN and replays that
 * answer for the rest of the gesture.
 */
package com.meituan.msc.selfrender.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.shell.DelegatingView;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheHost;
import com.meituan.msc.selfrender.TouchHandlerConsumer;
import com.meituan.msc.selfrender.touch.DefaultTouchHandler;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractViewNode<T extends View> extends SRBaseUI {

    /**
     * Hook handed to every PatchProxy guard in this class. When PatchProxy.isSupport accepts it,
     * accessDispatch runs in place of the method and the body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Computed once when the class loads; it is true only below API 21.
     */
    protected static final boolean isPreLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

//    保存处理的 T
    protected T view;
    /**
     * Head of this node's child list, linked through prevSibling and nextSibling; null means there
     * are no children. onAttach and onDetach walk the list from here.
     */
    protected SRBaseUI firstChild;

    /**
     * Replaces the head only; the sibling links of the old and new head are left as they are.
     */
    public void setFirstChild(SRBaseUI firstChild) {
        this.firstChild = firstChild;
    }
    private boolean isInitialized = Boolean.TRUE;

    /**
     * Bounds from the last layoutView call that reached view.layout. They start at 0, so a node
     * whose first layout is all zeros skips both measure and layout until a value changes.
     */
    private int lastTop = 0;
    private int lastLeft = 0;
    private int lastWidth = 0;
    private int lastHeight = 0;

    /**
     * Makes this node the draw parent of node and links node right after prev, or at the head when
     * prev is null. Example: with A<->B, insertSibling(A, N) gives A<->N<->B, and
     * insertSibling(null, N) gives N<->A<->B. node is expected to be unlinked on entry.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void insertSibling(SRBaseUI prev, SRBaseUI node) {
        if (PatchProxy.isSupport(new Object[]{prev, node}, this, changeQuickRedirect, false, "791890959a68695e2825479e0d0a4a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prev, node}, this, changeQuickRedirect, false, "791890959a68695e2825479e0d0a4a59");
            return;
        }
        // 设置node的父节点为this
        node.setDrawParent(this);

        if (prev == null) {
//            插入在首位
            if (firstChild != null) {
                // Links the old head and the new node both ways before the head is replaced.
                firstChild.prevSibling = node;
                node.nextSibling = firstChild;
            }

            this.firstChild = node;
        } else {
//            插入在 prev 之后
            SRBaseUI next = prev.nextSibling;
            if (next != null) {
                next.prevSibling = node;
             node.nextSibling = next;
            }

            node.prevSibling = prev;
            prev.nextSibling = node;
        }
    }

    /**
     * A clean node is laid out and redrawn at once. A dirty node waits for onAfterLayout, which
     * lays it out and then clears the flag.
     */
    @Override
    public void onPositionChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89a7a9725a39e67446333073c25263ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89a7a9725a39e67446333073c25263ff");
            return;
        }
        if (!isDirty()) {
            layoutView();
            onShow();
        }
    }

    /**
     * Only passes its arguments to the superclass; the view is not built until init runs.
     */
    public AbstractViewNode(ReactContext context, int idr, String tag, NodeEventListener eventListener) {
        super(context, idr, tag, eventListener);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(idr), tag, eventListener}, this, changeQuickRedirect, false, "1623466b16201f0996d4b78d8d642313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(idr), tag, eventListener}, this, changeQuickRedirect, false, "1623466b16201f0996d4b78d8d642313");
            return;
        }
    }

    /**
     * Same as the four-argument constructor with no event listener.
     */
    public AbstractViewNode(ReactContext context, int idr, String tag) {
        this(context, idr, tag, null);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(idr), tag}, this, changeQuickRedirect, false, "3255f3f134698525802d398d70ff463c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(idr), tag}, this, changeQuickRedirect, false, "3255f3f134698525802d398d70ff463c");
            return;
        }
    }

    /**
     * super.init runs before the view is built. Every method below that touches view without a
     * null check needs init to have produced a view.
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0cf9b4cd8330206270a3b69e308b7b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0cf9b4cd8330206270a3b69e308b7b1");
            return;
        }
        // 创建View
        super.init();
//        通过 context 创建view
        view = createView(context);
        if (view == null) {
//            如果view 创建失败，通过 createViewFor 创建
            view = createViewFor(context, new NodeEventListener(style));
        }

//        判断context 是否为实现 RenderingCacheHost，并且是否允许SRUI
        boolean srEnabled = context instanceof RenderingCacheHost && context.getRuntimeDelegate().enableSR();

//        如果 srEnabled, 将 view 的 touchHandler 设为 DefaultTouchHandler
        if (srEnabled) {
            // The handler is built with this node in any case, but it is handed over only to
            // MPBaseViewGroup views.
            DefaultTouchHandler touchHandler = new DefaultTouchHandler(this);
            if (view instanceof MPBaseViewGroup) {
                ((MPBaseViewGroup) view).setTouchHandler(touchHandler);
            }
        }

        // 给view 添加一个监听器（onAttachStateChangeListener）。view 添加到window 中，会执行 onAttach() 方法，如果 view 从 window 中移除，会执行 onDetach()
        if (view != null) {
            // Forwards window attach and detach of the view to this node's onAttach and onDetach,
            // which in turn notify the flattened children.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "945cdd8b9c3c9f6c6ad6c7e433b3d960", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "945cdd8b9c3c9f6c6ad6c7e433b3d960");
                        return;
                    }
                    onAttach();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d801c9f7b64a192d243de2037f61c08c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d801c9f7b64a192d243de2037f61c08c");
                        return;
                    }
                    onDetach();
                }
            });
        }
        // The instanceof test is false for a null view, so this step also copes with both
        // factories failing.
        if (view instanceof TouchHandlerConsumer) {
            ((TouchHandlerConsumer) view).setTouchHandler(this);
        }
    }

    /**
     * Primary factory. Returning null makes init fall back to createViewFor.
     */
    public T createView(Context context) {
        return null;
    }

    /**
     * Fallback factory, used only when createView returned null; it can return null too.
     */
    public T createViewFor(Context context, NodeEventListener eventListener) {
        return null;
    }

    /**
     * Requires view to implement DelegatingView; any other view makes the cast throw
     * ClassCastException.
     */
    @Override
    public PageShell createDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c2a0f4f9752506f5918b0d8488ff3e8", 4611686018427387904L)) {
            return (PageShell) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c2a0f4f9752506f5918b0d8488ff3e8");
        }
        return ((DelegatingView) view).getDelegate();
    }

    // 拍平的子节点没有自己的 View，需要由这里通知 attach
    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "357a233f84445ec39285024242d3d80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "357a233f84445ec39285024242d3d80a");
            return;
        }
        // Only direct children are visited, and non-flattened children are skipped.
        super.onAttach();
        for (SRBaseUI currentNode = firstChild; currentNode != null; currentNode = currentNode.nextSibling) {
            if (!currentNode.isFlattenUI()){continue;}
            currentNode.onAttach();
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d92cd6e5613530f10e43a12745aa2e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d92cd6e5613530f10e43a12745aa2e4");
            return;
        }
        // Mirrors onAttach: the superclass first, then each flattened direct child in list order.
        super.onDetach();
        for (SRBaseUI currentNode = firstChild; currentNode != null; currentNode = currentNode.nextSibling) {
            if (!currentNode.isFlattenUI()){continue;}
            currentNode.onDetach();
        }
    }

    public T getView() {
        return this.view;
    }

    /**
     * If the superclass does not flag the node, a clickable view or one with click listeners still
     * counts. With no view, the superclass answer stands.
     */
    @Override
    public boolean hasSelfRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8ebbbbc8f8f12ab22b7f5cbb1385579", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8ebbbbc8f8f12ab22b7f5cbb1385579");
        }
        boolean hasSelfRender = super.hasSelfRender();
        if (!hasSelfRender && view != null) {
            return view.isClickable() || view.hasOnClickListeners();
        }
        return hasSelfRender;
    }

    /**
     * Keeps the Android view id equal to the node id. The tag goes only to the superclass.
     */
    @Override
    public void setId(int id, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), tag}, this, changeQuickRedirect, false, "c99cb00b860f89afb81894eb47a42ac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), tag}, this, changeQuickRedirect, false, "c99cb00b860f89afb81894eb47a42ac4");
            return;
        }
        super.setId(id, tag);

        view.setId(id);
    }


    /**
     * The superclass records the value first. The view alpha is written only when it differs, and
     * getOpacity reads that alpha back.
     */
    @Override
    public void setOpacity(float opacity) {
        if (PatchProxy.isSupport(new Object[]{new Float(opacity)}, this, changeQuickRedirect, false, "9e063f680fbd2e256fc33a79d5f5aca4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(opacity)}, this, changeQuickRedirect, false, "9e063f680fbd2e256fc33a79d5f5aca4");
            return;
        }
        super.setOpacity(opacity);
        if (opacity == view.getAlpha()) {
            return;
        }
        view.setAlpha(opacity);
    }

    /**
     * Intentionally empty for this node type.
     */
    @Override
    public void onUpdate() {

    }

    /**
     * Only delegates to the superclass. The dirty state it sets is read by onPositionChanged and
     * cleared by onAfterLayout.
     */
    @Override
    public void markDirty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7c1537e4278ce87baea816486c7c384", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7c1537e4278ce87baea816486c7c384");
            return;
        }
        super.markDirty();
    }

    /**
     * Only requests a redraw of the view; visibility is not changed here.
     */
    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04c0f5d2cc2a5317fe4418dde0adbbb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04c0f5d2cc2a5317fe4418dde0adbbb4");
            return;
        }
        view.invalidate();
    }

    @Override
    public void onBeforeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4686d1f887de4bce8992ff454acdea4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4686d1f887de4bce8992ff454acdea4a");
            return;
        }

        // 尺寸未变化时跳过测量
        if (lastWidth == getWidth() && lastHeight == getHeight()) {
            return;
        }
        // Example: if the cached size is 100x50 and the new one is 120x50, the layout params are
        // refreshed and the view is measured at exactly 120 by 50. The cache is updated only in
        // layoutView, so repeated calls before then measure again.
        updateLayoutParams();
        // EXACTLY makes the view take the node's computed size whatever its own measurement would
        // ask for.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
    }

    /**
     * Acts only under a SelfRenderGroup parent that reports itself self-renderable. The parent
     * builds params from the current ones, and they are applied only when it returns a different,
     * non-null object.
     */
    public void updateLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13482887d5c779940c5754529b6b7770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13482887d5c779940c5754529b6b7770");
            return;
        }
        if (parent != null && parent instanceof SelfRenderGroup && ((SelfRenderGroup) parent).isSelfRenderable()) {
            ViewGroup.LayoutParams previousLayoutParams = view.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = ((SelfRenderGroup) parent).createLayoutParams(previousLayoutParams);
            if (layoutParams != null && previousLayoutParams != layoutParams) {
                applyLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Writes the node's size into the params. A new object is set on the view, while the current
     * object is only changed in place. A null argument throws RuntimeException.
     */
    public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, "84f41adc0adcce22af71ac1967320381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, "84f41adc0adcce22af71ac1967320381");
            return;
        }
        if(layoutParams != null){
            layoutParams.width = (int) getWidth();
            layoutParams.height = (int) getHeight();
            if (layoutParams != view.getLayoutParams()) {
                view.setLayoutParams(layoutParams);
            }
        }else{
            throw new RuntimeException("LayoutPrams should not be null");
        }
    }

    /**
     * Example: left 10, top 20, width 100, height 50 gives view.layout(10, 20, 110, 70). The cache
     * is updated only when layout actually runs.
     */
    public void layoutView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e85eaa5d5bc92c92812bce3cc4de104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e85eaa5d5bc92c92812bce3cc4de104");
            return;
        }
        // 位置和尺寸都未变化时跳过 layout
        if (lastLeft == getLeft() && lastTop == getTop()
                && lastWidth == getWidth() && lastHeight == getHeight()) {
            return;
        }
        view.layout(this.getLeft(), this.getTop(), this.getLeft() + this.getWidth(), this.getTop() + this.getHeight());
        // A view without a ViewGroup parent is still laid out and cached, but its clipping is not
        // set.
        if (view.getParent() instanceof ViewGroup) {
            final ViewGroup parentView = (ViewGroup) view.getParent();
            // If either axis is not hidden, the parent stops clipping children so the view can
            // draw outside its bounds. Nothing here turns it back on.
            if (getOverflowX() != Visibility.hidden || getOverflowY() != Visibility.hidden) {
                parentView.setClipChildren(false);
            }
            // Layout 阶段设置区域裁剪
            ViewCompat.setClipBounds(view, getClipRect());
        }
        // 更新标记
        lastLeft = getLeft();
        lastTop = getTop();
        lastWidth = getWidth();
        lastHeight = getHeight();
    }

    /**
     * Lays out before clearing the dirty flag. While the node is dirty, onPositionChanged leaves
     * layout to this call.
     */
    @Override
    public void onAfterLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75866a5be57fa8f16d66bfa1f4a6755e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75866a5be57fa8f16d66bfa1f4a6755e");
            return;
        }
        layoutView();
        clearDirty();
    }

    /**
     * Returns the Android visibility constant of the view, not a value kept on the node.
     */
    public int getVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b715c678cf2500712946a9fc17e435f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b715c678cf2500712946a9fc17e435f");
        }
        return view.getVisibility();
    }

    @Override
    public float getOpacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ca3aa7b0bdd5b7a9e17827eedb26156", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ca3aa7b0bdd5b7a9e17827eedb26156");
        }
        return view.getAlpha();
    }

    /**
     * Uses isAttachedToWindow from API 19 on. Older versions treat a non-null window token as
     * attached.
     */
    @Override
    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2cb8f77910ea04aba760793c9b1ed9d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2cb8f77910ea04aba760793c9b1ed9d");
        }
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    // 覆写触摸事件序列
   private boolean touchConsumed;
    /**
     * Takes part only when the draw parent is an AbstractViewNode. ACTION_DOWN runs the hit test
     * and stores its answer in touchConsumed. Later events return that answer, and ACTION_UP or
     * ACTION_CANCEL also reset it to false for the next gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "38c5341c16c7d8280385aca015b3af3c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "38c5341c16c7d8280385aca015b3af3c");
        }
        if (!(this.getDrawParent() instanceof AbstractViewNode)) {
            return false;
        } else {
            // Masking with 0xff drops the pointer index bits, so a pointer down or up on a second
            // finger is treated like a move.
            int actionEvent = event.getAction() & 0xff;
            AbstractViewNode normalParent = (AbstractViewNode) this.getDrawParent();
            // Example: event x 30, parent left padding 5 and this node's left 40 give x = 65.
            float x = event.getX() - (float) normalParent.getPaddingLeft() + (float) this.getLeft();
            float y = event.getY() - (float) normalParent.getPaddingTop() + (float) this.getTop();
            boolean result;
            if (actionEvent == 0) {
                this.touchConsumed = this.hitTestSelf(normalParent, event, x, y);
                result = this.touchConsumed;
            } else if (actionEvent != 1 && actionEvent != 3) {
                result = this.touchConsumed;
            } else {
                result = this.touchConsumed;
                this.touchConsumed = false;
            }

            return result;
        }
    }

    /**
     * Reduces the three-way result of traverseTouch to a boolean, counting null (no decision) as a
     * miss.
     */
    public boolean hitTestSelf(AbstractViewNode parentNode, MotionEvent event, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{parentNode, event, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "7310ce95757ea7d944ac5ff68aaed758", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{parentNode, event, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "7310ce95757ea7d944ac5ff68aaed758");
        }
        boolean isHit = false;
            Boolean result = this.traverseTouch(parentNode, event, x, y);
            if (result != null && result) {
                isHit = true;
            }

        return isHit;
    }

    /**
     * Returns TRUE for a hit, FALSE to stop the search with no hit, and null when no decision was
     * made, so the caller keeps looking. Children are tried from the last index to the first. A
     * childless node answers for itself through shouldHandleTouch, and otherwise returns null.
     */
    private Boolean traverseTouch(SRBaseUI pNode, MotionEvent event, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{pNode, event, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "6d2e8a635fe76b26e98360ac705539f6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pNode, event, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "6d2e8a635fe76b26e98360ac705539f6");
        }
        if(pNode == null) return false;


        int count = pNode.getChildCount2();
        if (count == 0) {
            if (pNode.shouldHandleTouch(event)) return true;
        }

        for (int i = count - 1; i >= 0; --i) {
            SRBaseUI node = pNode.getChildAt2(i);
            // A non-flattened child has its own view and is cast to AbstractViewNode. If the point
            // lands on it and that view is this node's own view, the search stops with FALSE. Any
            // other view is reported and the loop moves on.
            if (!node.isFlattenUI()) {
                AbstractViewNode normalNode = (AbstractViewNode) node;
                View faView = normalNode.getView();
                if (faView == null || faView.getParent() != null) {
                    float[] pt = transformPoint(x, y, pNode, node);
                    if (pt != null) {
                        if (faView == view) {
                            return false;
                        } else {
                            ErrorReporter.report("SRUI", "touch event traverseNode error ");
                        }
                    }
                }
            } else {
                // A flattened child is drawn by its parent, so it is hit-tested here in its own
                // coordinates.
                float[] pt = transformPoint(x, y, pNode, node);
                if (pt != null) {
                    // A node that ignores touch is not searched further down; only its own
                    // shouldHandleTouch decides.
                    if (node.isTouchIgnored(event)) {
                        //当SelfRenderUI消费事件时，手指滑动时候，SRUI的View会错误接受到MotionEvent，
                        //所以在这里优先判断SRUI是否消费过Event
                        if (node.shouldHandleTouch(event)) {
                            return true;
                        }
                    } else {
                        // pt is the shared temp buffer, so its values are copied into arguments
                        // before the recursive call overwrites it. A non-null answer from a
                        // descendant wins over the node itself.
                        Boolean ret = traverseTouch(node, event, (float) pt[0], (float) pt[1]);
                        if (ret != null) {
                            return ret;
                        }

                        if (node.shouldHandleTouch(event)) {
                            return true;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Turns a point in pNode's space into node-local coordinates by adding pNode's padding and
     * subtracting node's absolute position. Example: x 65, padding 5, absoluteX 50 gives 20.
     * Returns null when containsPoint, called with 0 as the last argument, rejects the point.
     * Otherwise it returns the shared buffer, which the next call overwrites.
     */
    private float []  transformPoint(float x, float y, SRBaseUI pNode, SRBaseUI node){
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), pNode, node}, this, changeQuickRedirect, false, "23a9348ebfb428e1b7d4b3f4a66ab9df", 4611686018427387904L)) {
            return (float [])  PatchProxy.accessDispatch(new Object[]{ new Float(x),  new Float(y),  pNode, node}, this, changeQuickRedirect, false, "23a9348ebfb428e1b7d4b3f4a66ab9df");
        }

        float[] pt = getTempPoint();
        pt[0] = x + (float) pNode.getPaddingLeft() - node.getAbsoluteX();
        pt[1] = y + (float) pNode.getPaddingTop() - node.getAbsoluteY();
        if (!node.containsPoint(pt[0], pt[1], 0.0F)) {
            return null;
        }

        return pt;
    }
    /**
     * Two-element buffer created on first use and reused by every transformPoint call, so the hit
     * test allocates no array per child. Callers must read it before the next call.
     */
    private float [] tempPoint;
    private float [] getTempPoint(){
        if (tempPoint == null) {
            tempPoint = new float[2];
        }
        return tempPoint;
    }
}
