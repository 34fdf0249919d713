/*
 * Builds and lays out a scroll container for a self-rendered node. createScrollView reads the
 * scrollX, scrollY, enableNested, associativeContainer and type props to pick direction,
 * scrolling, nesting and the view class, then tags the view with this node. Children live in the
 * content group, which is the first child of the shell's inner scroll view. init hooks child
 * drawing onto that group, and onAfterLayout sizes it to the children's far edges, caching that
 * size so the group is laid out again only when the size changes. Scroll offsets are reported as
 * left and top padding.
 */
package com.meituan.msc.selfrender.ui.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollView;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.selfrender.DrawHookBinder;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.ViewGroupContainer;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ScrollSelfRenderer extends ViewGroupContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These two fields hold the content size last recorded by onAfterLayout; they stay public and
     * are updated even when the content group itself is not laid out.
     */
    public int contentHeight;
    public int contentWidth;
    /**
     * Becomes true only when createScrollView builds a BlinkScrollView; onAfterLayout then still
     * records sizes but leaves the content group's layout alone.
     */
    private boolean customBlinkEnabled;

    /**
     * Returns null here, and createView returns whatever this gives; the real scroll view is built
     * through createViewFor and createScrollView.
     */
    public ScrollShellView createBaseView(Context context) {
        return null;
    }

    public ScrollSelfRenderer(MSCUIContext uiContext, int id, String tagName, NodeEventListener listener) {
        super(uiContext, id, tagName, listener);
        Object[] objArr = {uiContext, new Integer(id), tagName, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06e468fae7aea184c55bee5f171a5999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06e468fae7aea184c55bee5f171a5999");
            // On the dispatch path the fields below keep their Java defaults (0 and false) instead
            // of the values set here.
            return;
        }
        // Using -1 makes the first onAfterLayout always apply a size, because the computed extents
        // start at 0 and never go below it.
        this.contentWidth = -1;
        this.contentHeight = -1;
        this.customBlinkEnabled = false;
    }

    @Override
    public ViewGroup getChildContentGroup(MPBaseViewGroup parentView) {
        // Casts to ScrollShellView, so passing any other MPBaseViewGroup throws
        // ClassCastException.
        return findContentGroup((ScrollShellView) parentView);
    }

    @Override
    public View createView(Context context) {
        return createBaseView(context);
    }

    @Override
    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6808e9189cf50317b7da5e2516ab802d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6808e9189cf50317b7da5e2516ab802d");
            return;
        }
        super.init();
        // The view must already be a ScrollShellView here. The draw-child hook is bound to this
        // node only when the content group implements DrawHookBinder.
        ViewGroup findContentGroup = findContentGroup((ScrollShellView) this.view);
        if (findContentGroup instanceof DrawHookBinder) {
            ((DrawHookBinder) findContentGroup).bindDrawChildHook(this);
        }
    }

    @Override
    public View createViewFor(Context context, NodeEventListener listener) {
        return createScrollView(context, listener);
    }

    public ViewGroup findContentGroup(ScrollShellView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff14823d0a41ccdbb6a08ea32db0beb1", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff14823d0a41ccdbb6a08ea32db0beb1");
        }
        // Child 0 of the shell's inner scroll view is the content group. If that scroll view has
        // no children, getChildAt returns null, and callers that use the result directly would
        // throw.
        return (ViewGroup) ((ViewGroup) view.getScrollView()).getChildAt(0);
    }

    public ScrollShellView createScrollView(Context context, NodeEventListener listener) {
        Object[] objArr = new Object[2];
        int customListFlag = 0;
        objArr[0] = context;
        objArr[1] = listener;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea304c230cd706feacf32966e8acca03", 4611686018427387904L)) {
            return (ScrollShellView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea304c230cd706feacf32966e8acca03");
        }
        Boolean scrollY = null;
        Boolean scrollX;
        // A missing prop leaves the value null, which the direction logic below treats differently
        // from an explicit false.
        if (listener != null && listener.hasKey("scrollX")) {
            scrollX = DynamicUtils.asBoolean(listener.getValue("scrollX"));
        } else {
            scrollX = null;
        }
        if (listener != null && listener.hasKey("scrollY")) {
            scrollY = DynamicUtils.asBoolean(listener.getValue("scrollY"));
        }
        // Pick the scroll direction from the scrollX / scrollY props
        boolean vertical;
        // Traces: neither prop gives vertical; scrollX alone, true or false, gives horizontal;
        // scrollY=false with scrollX=true gives horizontal. Any other case with scrollY present is
        // vertical, e.g. both true gives vertical.
        if (scrollY == null) {
            if (scrollX == null) {
                vertical = true;
            } else {
                vertical = false;
            }
        } else if (!scrollY && scrollX != null && scrollX) {
            vertical = false;
        } else {
            vertical = true;
        }
        boolean scrollEnabled;
        // Scrolling is on if either prop is true. For example, both absent gives a vertical but
        // non-scrolling view.
        if (scrollX != null && scrollX || scrollY != null && scrollY) {
            scrollEnabled = true;
        } else {
            scrollEnabled = false;
        }
        // Nesting comes from enableNested, and associativeContainer equal to "nested-scroll-view"
        // can only switch it on, never off.
        boolean enableNested = listener != null && listener.hasKey("enableNested") && DynamicUtils.asBoolean(listener.getValue("enableNested"));
        if (listener != null && listener.hasKey("associativeContainer") && "nested-scroll-view".equals(listener.getString("associativeContainer"))) {
            enableNested = true;
        }
        // This is 1 only when the context is a ReactContext whose runtime delegate enables blink
        // custom lists; otherwise it keeps customListFlag's 0.
        int blinkCustomList = context instanceof ReactContext
                && ((ReactContext) context).getRuntimeDelegate().enableBlinkCustomList() ? 1 : customListFlag;
        // A missing type becomes the empty string, so it can never match "custom".
        String type = listener != null && listener.hasKey("type") ? DynamicUtils.asString(listener.getValue("type")) : "";
        if (blinkCustomList != 0 && "custom".equals(type)) {
            this.customBlinkEnabled = true;
            // The blink view receives this node's view id, while the shell below gets -1. Both
            // paths cast context to ReactContext, so a non-React context throws on the shell path.
            BlinkScrollView blinkView = new BlinkScrollView((ReactContext) context, vertical, scrollEnabled, enableNested, getViewId(), listener);
            blinkView.setTag(R.id.sr_ui, this);
            return blinkView;
        }
        ScrollShellView scrollView = new ScrollShellView((ReactContext) context, vertical, scrollEnabled, enableNested, -1, listener);
        // The sr_ui tag lets code that holds the view find this node again.
        scrollView.setTag(R.id.sr_ui, this);
        return scrollView;
    }

    @Override
    public boolean hasScrollContainer() {
        return false;
    }

    @Override
    public boolean isClipChildren() {
        return true;
    }

    @Override
    public void layoutView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a4aadccd8efd5c9b66ba03bb24149ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a4aadccd8efd5c9b66ba03bb24149ff");
        } else {
            // Layout itself is left entirely to the superclass; sizing the content group happens
            // afterwards in onAfterLayout.
            super.layoutView();
        }
    }

    @Override
    public void onAfterLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d4c462196227d1b72e9693cd33cfad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d4c462196227d1b72e9693cd33cfad2");
            return;
        }
        // Clipping on the content group is switched off unless both overflow axes are hidden;
        // nothing here switches it back on.
        if (!(getOverflowX() == Visibility.hidden && getOverflowY() == Visibility.hidden)) {
            findContentGroup((ScrollShellView) this.view).setClipChildren(false);
        }
        super.onAfterLayout();
        // Extents use direct children only: right is left plus width, and bottom is top plus
        // height. For example, children at (0,0) sized 100x50 and at (20,60) sized 30x40 give
        // 100x100. With no children the size is 0x0.
        int maxRight = 0;
        int maxBottom = 0;
        for (SRBaseUI child : getChildren()) {
            maxRight = Math.max(maxRight, child.getLayoutLeft() + child.getLayoutWidth());
            maxBottom = Math.max(maxBottom, child.getLayoutTop() + child.getLayoutHeight());
        }
        // The content group is laid out only when the size differs from the cached one; in blink
        // mode only the cache is updated.
        if (!(this.contentWidth == maxRight && this.contentHeight == maxBottom)) {
            if (!this.customBlinkEnabled) {
                findContentGroup((ScrollShellView) this.view).layout(0, 0, maxRight, maxBottom);
            }
            this.contentWidth = maxRight;
            this.contentHeight = maxBottom;
        }
    }

    @Override
    public void removeChild(SRBaseUI shadowNode) {
        Object[] objArr = {shadowNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9cba6df46a19dd86bd52781950f6713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9cba6df46a19dd86bd52781950f6713");
            return;
        }
        super.removeChild(shadowNode);
        // The node is marked dirty after the superclass removes the child, since onAfterLayout
        // derives the content size from the children that remain.
        markDirty();
    }

    @Override
    public void onShow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bfe7a4e6297050f30e3f234837df5e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bfe7a4e6297050f30e3f234837df5e0");
        } else {
            // Only the content group is invalidated when shown, so it redraws its children.
            findContentGroup((ScrollShellView) this.view).invalidate();
        }
    }

    @Override
    public Rect getClipRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af2c91cc3d2410fafcf5b433f580b36c", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af2c91cc3d2410fafcf5b433f580b36c");
        }
        // The clip uses the node's own layout bounds rather than the larger content size recorded
        // in contentWidth and contentHeight.
        return super.getLayoutRect();
    }

    @Override
    public int getPaddingLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d69f3075e17270524cd25bc9824c7a74", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d69f3075e17270524cd25bc9824c7a74")).intValue();
        }
        // Left padding reports the horizontal scroll offset; for example, after scrolling 120
        // pixels right this returns 120, so callers that offset by padding follow the scroll.
        return ((ScrollShellView) this.view).getScrollLeft();
    }

    @Override
    public int getPaddingTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62cc7a3fc579ac79f47fe8fdcda53fe5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62cc7a3fc579ac79f47fe8fdcda53fe5")).intValue();
        }
        // Top padding reports the vertical scroll offset in the same way as getPaddingLeft.
        return ((ScrollShellView) this.view).getScrollTop();
    }
}
