/*
 * Base node of a self-rendered UI tree. Each node keeps its logical parent and children, sibling
 * links, a separate draw parent that drives attach and detach, and a layout box of local left/top,
 * size and absolute coordinates. Layout enters through layout2 or copyLayoutFrom: both store
 * bounds through updateBounds, then call setVisible, which runs onShow or onHide and marks the
 * node and every ancestor dirty. Touch routing is decided by the pointer-events value and, under a
 * self-render-enabled RenderingCacheHost context, by whether a hook is set. Subclasses fill in the
 * empty hooks such as onInit, onShow, onHide and createDelegate.
 */
package com.meituan.msc.selfrender.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.interfaces.virtual.BaseVirtualNode;
import com.meituan.msc.blink.HashMapReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.shell.DelegatingView;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheHost;
import com.meituan.msc.selfrender.HookProvider;
import com.meituan.msc.selfrender.TouchHandler;
import com.meituan.msc.selfrender.ui.scroll.ScrollSelfRenderer;
import com.meituan.msc.touch.HitSlopView;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.DisplayUtil;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.PointerEvents2;
import com.meituan.msc.uimanager.PointerEventsProvider;
import com.meituan.msc.views.ReactRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SRBaseUI implements BaseVirtualNode, DelegatingView, HookProvider, TouchHandler,
        LayoutParent, HitSlopView, PointerEventsProvider {
    /**
     * The sibling links are only changed through their setters; addChild and removeChild leave
     * them as they are.
     */
    protected SRBaseUI prevSibling = null;
    protected SRBaseUI nextSibling = null;
    /**
     * The logical parent is set by addChild and removeChild, and markDirty walks it upward.
     */
    protected SRBaseUI parent;
    /**
     * The draw parent is kept apart from parent: setDrawParent uses it to fire onAttach or
     * onDetach, and getLocationOnScreen uses it to place flattened nodes.
     */
    protected SRBaseUI drawParent;
    protected Object data = null;
    protected List<SRBaseUI> children = new ArrayList<>();
    /**
     * Changed only by the increment and decrement methods and by copyChildCountFrom.
     */
    protected int pendingCount;
    protected int index = -1;
    protected boolean enabled = true;
    /**
     * setPosition resets absoluteX/absoluteY to left/top; width and height change only in
     * updateBounds.
     */
    private int absoluteX, absoluteY, width, height;
    private int left, top;
    private String key;
    private String componentName;
    private String displayName;
    private String viewId;
    private String nodeName;
    /**
     * Stays null until the first mergeExtraProps call that finds something to merge.
     */
    protected HashMap<String, Object> extraProps;
    /**
     * Set on this node and all ancestors by markDirty; clearDirty resets this node only.
     */
    private boolean dirty = false;
    protected ReadableMap style;
    private ReadableMap rawStyle;
    protected float fontSize;
    private int tag;
    protected ReactContext context;

    // 透明度
    private float opacity = 1;
    private float[] transformMatrix = null;
    private float scale = 1;

    @Nullable
    private Visibility overflowX = Visibility.visible;
    @Nullable
    private Visibility overflowY = Visibility.visible;

    // 剪裁信息
    private ClipHelper.ParentProp layoutResult;
    private PointerEvents2 pointerEvents = PointerEvents2.AUTO;
    private Rect hitSlopRect;
    private boolean attached = false;
    private SparseArray<Object> tagValues;

    // 代理实现
    private PageShell delegate;
    /**
     * True only while layout2 runs updateBounds, so setVisible returns early during that window.
     */
    private boolean inLayout = false;

    /**
     * When non-null, hasSelfRender reports true, and in self-render mode this gates
     * shouldHandleTouch.
     */
    private HookProvider.HookConsumer selfRenderDelegate;

    public SRBaseUI(ReactContext context, int tag, String nodeName, NodeEventListener props) {
        this.context = context;
        this.tag = tag;
        this.nodeName = nodeName;
        this.layoutResult = new ClipHelper.ParentProp();
        // Style is the props map, or null when no props are given.
        this.style = props != null ? props.getMap() : null;
        this.fontSize = DensityUtil2.dpToPx(14.0F);
        // Called from the superclass constructor, so overrides of onInit and createDelegate run
        // before any subclass field initializers or constructor body.
        onInit();
        this.delegate = createDelegate();
    }

    public SRBaseUI getPrevSibling() {
        return prevSibling;
    }

    public void setPrevSibling(SRBaseUI prevSibling) {
        this.prevSibling = prevSibling;
    }

    public SRBaseUI getNextSibling() {
        return nextSibling;
    }

    public void setNextSibling(SRBaseUI nextSibling) {
        this.nextSibling = nextSibling;
    }

    public ReactContext getContext() {
        return context;
    }

    // called when child dirty
    public void markDirty() {
        dirty = true;
        if (parent != null) {
            parent.markDirty();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Clears only this node; descendants stay dirty until they are cleared themselves.
     */
    public void clearDirty() {
        this.dirty = false;
    }

    @Override
    public PageShell getDelegate() {
        return this.delegate;
    }

    public PageShell createDelegate() {
        return null;
    }

    // 构造时调用的初始化钩子
    public void onInit() {

    }

    public void release() {

    }

    public void setId(int tag, String nodeName) {
        this.tag = tag;
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setParent(SRBaseUI parent) {
        this.parent = parent;
    }

    /**
     * Same draw parent does nothing. For an AbstractViewNode only the field is stored. For other
     * nodes, a non-null draw parent fires onAttach only if that parent is an attached
     * AbstractViewNode, and null fires onDetach. Moving between two non-null draw parents does not
     * detach first, so onAttach can report its double-attach error.
     */
    public void setDrawParent(SRBaseUI drawParent) {
        if (this.drawParent == drawParent) {
            return;
        }
        this.drawParent = drawParent;
        if (this instanceof AbstractViewNode) {
            return;
        }
        if (drawParent != null) {
            if (this.drawParent instanceof AbstractViewNode && ((AbstractViewNode) this.drawParent).isAttached()) {
                onAttach();
            }
        } else {
            onDetach();
        }
    }

    public SRBaseUI getDrawParent() {
        return drawParent;
    }

    public LayoutParent getParentNode() {
        return parent;
    }

    /**
     * Inserts at the given position, and List.add throws if index exceeds the size. Neither the
     * dirty flag nor the sibling links are touched.
     */
    public void addChild(SRBaseUI child, int index) {
        children.add(index, child);
        child.setParent(this);
    }

    public void incrementPendingCount() {
        pendingCount++;
    }

    public void decrementPendingCount() {
        pendingCount--;
    }

    /**
     * The child's parent is cleared even if it was not in this list.
     */
    public void removeChild(SRBaseUI child) {
        children.remove(child);
        child.setParent(null);
    }

    public int indexOfChild(SRBaseUI child) {
        return children.indexOf(child);
    }

    /**
     * Returns the live list, so changes to it change this node's children.
     */
    public List<SRBaseUI> getChildren() {
        return children;
    }

    public int getChildCount2() {
        return children.size();
    }

    public SRBaseUI getChildAt2(int i) {
        return children.get(i);
    }

    public ReadableMap getStyle() {
        return style;
    }

    /**
     * Only HashMapReadableMap props are merged; any other ReadableMap is ignored. putAll makes
     * later keys overwrite earlier values.
     */
    public void mergeExtraProps(ReadableMap props) {
        if (props == null) {
            return;
        }
        HashMap<String, Object> extraProps = null;
        if (props instanceof HashMapReadableMap) {
            extraProps = ((HashMapReadableMap) props).toHashMap();
        }
        if (extraProps == null) {
            return;
        }
        if (this.extraProps == null) {
            this.extraProps = new HashMap<>();
        }
        this.extraProps.putAll(extraProps);
    }

    public HashMap<String, Object> getExtraProps() {
        return this.extraProps;
    }

    /**
     * Any non-empty props update triggers onShow; an empty map does nothing.
     */
    public void updateFromProps(NodeEventListener props) {
        if (props != null && props.getMap().size() > 0) {
            this.onShow();
        }
    }

    public void onUpdate() {
    }

    public void onChildrenChanged() {
    }

    public void onHide() {
    }

    public void onShow() {

    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getScale() {
        return scale;
    }

    public void setOverflowX(Visibility overflowX) {
        this.overflowX = overflowX;
    }

    public void setOverflowY(Visibility overflowY) {
        this.overflowY = overflowY;
    }

    public Visibility getOverflowX() {
        return overflowX;
    }

    public Visibility getOverflowY() {
        return overflowY;
    }

    /**
     * 获取剪裁的区域
     *
     * @return null：不剪裁；
     * Rect为剪裁区域
     */
    public Rect getClipRect() {
        // Clipping applies as soon as either axis is not visible, and then both axes are clipped
        // to the local layout rect. For example, overflowX hidden with size 100x50 clips to
        // (0,0,100,50).
        if (getOverflowX() != Visibility.visible || getOverflowY() != Visibility.visible) {
            return getLayoutRect();
        } else {
            return null;
        }
    }

    public Rect getLayoutRect() {
        // Local coordinates: the origin is the node's own top-left corner, not its position in the
        // parent.
        return new Rect(0, 0, getWidth4(), getHeight3());
    }

    /**
     * 获取扩大后的Rect
     *
     * @return Rect：扩大后的区域
     */
    public Rect getExpandedRect() {
        // Each visible axis is widened by one screen size on both sides. For example, width 100 on
        // a 1080px-wide screen gives offsetX -1080 and width 2260, so the rect runs from -1080 to
        // 1180.
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
        int offsetX = 0;
        int offsetY = 0;
        int width = getWidth4();
        int height = getHeight3();
        if (getOverflowX() == Visibility.visible) {
            offsetX = offsetX - metrics.widthPixels;
            width = width + 2 * metrics.widthPixels;
        }
        if (getOverflowY() == Visibility.visible) {
            offsetY = offsetY - metrics.heightPixels;
            height = height + 2 * metrics.heightPixels;
        }
        return new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
    }

    public RectF getLayoutInfo() {
        // Null when setLayoutResult has cleared layoutResult.
        return layoutResult == null ? null : layoutResult.bound;
    }

    public int getWidth4() {
        // The root node reports the live size of its ReactRootView. getRight, getBottom and the
        // absolute variants still use the stored fields.
        if (this instanceof SelfRenderRootNode) {
            ReactRootView rootView = (ReactRootView) ((SelfRenderRootNode) this).getView();
            return rootView.getWidth();
        }
        return width;
    }

    public int getHeight3() {
        if (this instanceof SelfRenderRootNode) {
            ReactRootView rootView = (ReactRootView) ((SelfRenderRootNode) this).getView();
            return rootView.getHeight();
        }
        return height;
    }

    public int getTop2() {
        return top;
    }

    public int getLeft2() {
        return left;
    }

    public int getRight() {
        return left + width;
    }

    public int getBottom() {
        return top + height;
    }

    public int getPaddingLeft() {
        return 0;
    }

    public int getPaddingTop() {
        return 0;
    }


    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRawStyle(ReadableMap rawStyle) {
        this.rawStyle = rawStyle;
    }

    public void setTransform(@Nullable ReadableArray transforms) {
        // do nothing
    }

    public void layout2(int x, int y, int width, int height) {
        // Overridden updateBounds or setPosition code that reaches setVisible returns early here;
        // only the call after it takes effect. When the size is unchanged, setVisible(false) runs
        // onHide, and both paths then markDirty.
        inLayout = true;
        boolean sizeChanged = updateBounds(x, y, width, height);
        inLayout = false;
        setVisible(sizeChanged);
    }

    public void onBeforeLayout() {
        // Parent-first walk that simply recurses into every child.
        for (SRBaseUI child : children) {
            child.onBeforeLayout();
        }
    }

    public void onAfterLayout() {
        for (SRBaseUI child : children) {
            child.onAfterLayout();
        }
    }

    /**
     * Fired only from updateLocation, once per change even if both axes moved.
     */
    public void onPositionChanged() {
    }

    public int getAbsoluteY() {
        return absoluteY;
    }

    public int getAbsoluteX() {
        return absoluteX;
    }

    public int getAbsoluteRight() {
        return absoluteX + width;
    }

    public int getAbsoluteBottom() {
        return absoluteY + height;
    }

    public void setAbsoluteX(int absoluteX) {
        this.absoluteX = absoluteX;
    }

    public void setAbsoluteY(int absoluteY) {
        this.absoluteY = absoluteY;
    }

    /**
     * 更新bounds,并返回size是否改变
     *
     * @return sizeChanged
     */
    public boolean updateBounds(int left, int top, int width, int height) {
        // Example: 100x50 resized to 100x60 returns true, and a pure move returns false.
        setPosition(left, top);
        boolean sizeChanged = width != this.width || height != this.height;
        this.width = width;
        this.height = height;
        return sizeChanged;
    }

    /**
     * 设置位置
     */
    public void setPosition(int left, int top) {
        // The absolute coordinates are overwritten with the local ones, so callers that need real
        // absolute values must set them afterwards.
        this.left = left;
        this.top = top;
        this.absoluteY = top;
        this.absoluteX = left;
    }

    public void copyLayoutFrom(SRBaseUI from) {
        // The absolute coordinates are copied after updateBounds because setPosition has just
        // overwritten them. inLayout is not set here, so setVisible calls reached from overrides
        // are not suppressed.
        boolean sizeChanged = updateBounds(from.getLeft2(), from.getTop2(), from.getWidth4(), from.getHeight3());
        absoluteX = from.getAbsoluteX();
        absoluteY = from.getAbsoluteY();
        setVisible(sizeChanged);
    }

    /**
     * Updates only left/top. The absolute coordinates keep their old values, and no dirty marking
     * happens.
     */
    public boolean updateLocation(int left, int top) {
        boolean locationChanged = false;
        if (this.left != left) {
            this.left = left;
            locationChanged = true;
        }
        if (this.top != top) {
            this.top = top;
            locationChanged = true;
        }
        if (locationChanged) {
            onPositionChanged();
        }
        return locationChanged;
    }

    /**
     * Always takes the onHide branch of setVisible and marks the tree dirty; width and absolute
     * position are unchanged.
     */
    public void setLeft(int value) {
        this.left = value;
        setVisible(false);
    }

    public void setTop(int value) {
        this.top = value;
        setVisible(false);
    }

    /**
     * true runs onShow and false runs onHide; both then mark the chain dirty unless this runs
     * inside layout2's bounds update.
     */
    public void setVisible(boolean invalidate) {
        if (inLayout) {
            return;
        }
        if (invalidate) {
            onShow();
        } else {
            onHide();
        }
        markDirty();
    }

    public void onAttach() {
        // A second attach without a detach is reported, but the flag is still set.
        if (attached) {
            ErrorReporter.reportError("SRBaseUI", "onAttach error " + getTag());
        }
        attached = true;
    }

    public void onDetach() {
        // Detaching a node that is not attached is reported, and the flag is cleared anyway.
        if (!attached) {
            ErrorReporter.reportError("SRBaseUI", "onDetach error " + getTag());
        }
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isScrollContainer() {
        return false;
    }

    public boolean isFlattenUI() {
        // 对于扁平化节点, 左上角的点并不代表节点的左上角, 因为节点还有偏移
        return false;
    }

    public SRBaseUI getParentView() {
        return parent;
    }

    public boolean isClipChildren() {
        return false;
    }

    public boolean isSelfRenderable() {
        return false;
    }

    public int getTag() {
        return tag;
    }

    // 返回的是相对于窗口左上角的坐标
    public int[] getLocationOnScreen() {
        // For a flattened node, its local left/top is added to the window position of the draw
        // parent's view, or of the content group when the draw parent is a ScrollSelfRenderer. A
        // non-flattened node must be an AbstractViewNode for the cast. Example: left 10, top 20,
        // parent at (0,300) gives (10,320). A null view adds nothing.
        int[] locationOnScreen = new int[2];

        View parentView = null;
        if (isFlattenUI()) {
            locationOnScreen[0] = getLeft2();
            locationOnScreen[1] = getTop2();
        }

        if (isFlattenUI()) {
            if (this.drawParent == null) {
                ErrorReporter.report("SRBaseUI", "mDrawParent of flattenUI is null, which causes the value getLocationOnScreen returns is not the correct coordinates relative to the screen!");
                return locationOnScreen;
            }
            if (this.drawParent instanceof ScrollSelfRenderer) {
                ScrollSelfRenderer scrollSelfRenderer = (ScrollSelfRenderer) (drawParent);
                parentView = scrollSelfRenderer.findContentGroup((ScrollShellView) scrollSelfRenderer.view);
            } else {
                parentView = ((AbstractViewNode) this.drawParent).getView();
            }
        } else {
            parentView = ((AbstractViewNode) this).getView();
        }


        int[] windowLocation = new int[2];
        if (parentView != null) {
            parentView.getLocationInWindow(windowLocation);
        }
        locationOnScreen[0] += windowLocation[0];
        locationOnScreen[1] += windowLocation[1];

        return locationOnScreen;
    }

    /**
     * 复制子节点个数
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void copyChildCountFrom(SRBaseUI from) {
        // Copies only the pending counter, not the children.
        this.pendingCount = from.pendingCount;
    }

    public String getViewId() {
        return viewId;
    }

    public void setPointerEvents(PointerEvents2 event) {
        pointerEvents = event;
    }

    /**
     * Set the tagged value identified by the key.
     *
     * @param key The key identifying the tag
     */
    public void setTagValue(int key, Object object) {
        // The top byte of a resource id is its package id; values 0 and 1 are rejected. A key like
        // 0x7f0a0001 has top byte 0x7f and is accepted.
        if ((key >>> 24) < 2) {
            throw new IllegalArgumentException("The key must be an application-specific resource id.");
        }
        storeTagValue(key, object);
    }

    private void storeTagValue(int key, Object object) {
        if (tagValues == null) {
            // Created lazily with capacity 2, since most nodes store few or no tags.
            tagValues = new SparseArray<>(2);
        }
        tagValues.put(key, object);
    }

    /**
     * Get the tagged Object that was set by the {@link #setTagValue(int, Object)} method.
     *
     * @param key The key identifying the tag
     * @return key相应的值
     */
    public Object getTagValue(int key) {
        if (tagValues != null) {
            return tagValues.get(key);
        }
        return null;
    }

    public void setHitSlopRect(Rect rect) {
        hitSlopRect = rect;
    }

    @Override
    public Rect getHitSlopRect() {
        return hitSlopRect;
    }

    public boolean containsPoint(float xPos, float yPos, float slop) {
        // The test runs in local coordinates, widened by slop on every side. With width 100 and
        // slop 10, x is accepted from -10 up to but not including 110.
        return xPos >= -slop
                && yPos >= -slop
                && xPos < getRight() - getLeft2() + slop
                && yPos < getBottom() - getTop2() + slop;
    }

    @Override
    public PointerEvents2 getPointerEvents() {
        return pointerEvents;
    }

    public boolean isTouchIgnored(MotionEvent event) {
        // BOX_ONLY counts as ignored here, although shouldHandleTouch still lets it through.
        return pointerEvents == PointerEvents2.NONE || pointerEvents == PointerEvents2.BOX_ONLY;
    }

    public boolean shouldHandleTouch(MotionEvent ev) {
        // NONE and BOX_NONE never handle touches. Otherwise, in self-render mode only nodes with a
        // hook handle them, and in any other mode every node does.
        if (pointerEvents == PointerEvents2.NONE || pointerEvents == PointerEvents2.BOX_NONE) {
            return false;
        }
        if (context instanceof RenderingCacheHost && context.getRuntimeDelegate().enableSR()) {
            return hasSelfRender();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The default consumes nothing, so the event stays available to other handlers.
        return false;
    }

    public boolean isInteractive() {
        return true;
    }

    public void setHook(@Nullable HookConsumer hook) {
        this.selfRenderDelegate = hook;
    }

    @Override
    @Nullable
    public HookConsumer getHook() {
        return selfRenderDelegate;
    }

    /**
     * SR 编译模式，该 UI 是否使用 selfRender 代理绘制
     */
    public boolean hasSelfRender() {
        // Whether a hook consumer is currently set.
        return this.selfRenderDelegate != null;
    }

    public void setTransformMatrix(float[] matrix) {
        this.transformMatrix = matrix;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public CharSequence getAccessibilityLabel() {
        return "";
    }

    public ClipHelper.ParentProp getLayoutResult() {
        return layoutResult;
    }

    public void setLayoutResult(ClipHelper.ParentProp layoutResult) {
        this.layoutResult = layoutResult;
    }

    public float getScaleY() {
        // There is a single scale value, so this matches getScale.
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 获取当前UI在树中的索引
     * -1 是 没有赋值
     */
    public int getIndex() {
        return this.index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams defaultLayoutParams) {
        // Null by default.
        return null;
    }
}
