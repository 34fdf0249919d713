/*
 * Holds a grid's layout settings from JS on a virtual shadow node and tracks which layout-relevant
 * props changed since they were last checked. Prop setters store new values and raise per-field
 * changed flags. consumeDirty reports those flags, clears them, and also asks a sticky-section
 * parent about pending updates. getPaddingRect merges the node's own padding with a sticky
 * parent's edges. A single GridStyle created in the constructor receives style props from
 * updateProperties and the latest scroll position from onScrollPositionChanged.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.csstypes.BackgroundImages;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizes;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.shell.background.BackgroundDrawable;
import com.meituan.msc.mmpviews.util.BackgroundStyleApplier;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.LayoutUtils;
import com.meituan.msc.utils.RectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollGridShadowNode extends MSCVirtualShadowNode {

    /**
     * Default layout type; setType overwrites it with any string, and nothing here checks the
     * value.
     */
    public String type = "masonry";
    /**
     * Starts at 2, and setCrossAxisCount rejects non-positive values, so prop updates alone never
     * make it less than 1.
     */
    public int crossAxisCount = 2;
    public int maxCrossAxisExtent = 0;
    public int mainAxisGap = 0;
    public int crossAxisGap = 0;
    public Rect padding;
    public boolean enableDispose = false;

    /**
     * Each flag is raised only when a setter receives a value that differs from the stored one;
     * consumeDirty clears all four together.
     */
    private boolean crossAxisCountChanged = false;
    private boolean mainAxisGapChanged = false;
    private boolean crossAxisGapChanged = false;
    private boolean paddingChanged = false;
    /**
     * Decided once in the constructor, so feature-flag changes after the node is created do not
     * affect it.
     */
    private final boolean stickyEnabled;
    public GridStyle style;

    public MSCScrollGridShadowNode(ReactContext reactContext) {
        super(reactContext);
        // Styles are collected only when all three render-page flags are on
        stickyEnabled = MSCRenderPageConfig.evaluateFeature(reactContext, false, RenderPageFlagChecker10.getInstance())
            && MSCRenderPageConfig.evaluateFeature(reactContext, false, RenderPageFlagChecker11.getInstance())
            && MSCRenderPageConfig.evaluateFeature(reactContext, false, RenderPageFlagChecker12.getInstance());
        this.style = new GridStyle();
    }

    public GridStyle getStyle() {
        return style;
    }

    /**
     * The node reuses one instance across updateProperties calls, so later prop updates write into
     * the same object.
     */
    public static class GridStyle {
        /**
         * Style values filled from the node's props by BackgroundStyleApplier.
         */
        private int order;
        private BackgroundImages margin;
        private BackgroundRepeats border;
        private BackgroundSizes position;
        private int zIndex;
        private BackgroundDrawable[] backgrounds;
        private ReactContext context;
        private int stickyIndex;

        public void setOrder(int order) {
            this.order = order;
        }

        public void setMargin(BackgroundImages margin) {
            this.margin = margin;
        }

        public void setBorder(BackgroundRepeats border) {
            this.border = border;
        }

        public void setPosition(BackgroundSizes position) {
            this.position = position;
        }

        public int getOrder() {
            return order;
        }

        public BackgroundImages getMargin() {
            return margin;
        }

        public BackgroundRepeats getBorder() {
            return border;
        }

        public BackgroundSizes getPosition() {
            return position;
        }

        public void setZIndex(int zIndex) {
            this.zIndex = zIndex;
        }

        public int getZIndex() {
            return zIndex;
        }

        public BackgroundDrawable[] getBackgrounds() {
            return backgrounds;
        }

        public void setBackgrounds(BackgroundDrawable[] backgrounds) {
            this.backgrounds = backgrounds;
        }

        public ReactContext getContext() {
            return context;
        }

        public void setContext(ReactContext reactContext) {
            context = reactContext;
        }

        public int getStickyIndex() {
            return stickyIndex;
        }

        public void setStickyIndex(int index) {
            this.stickyIndex = index;
        }
    }

    @ReactProp(name = "type")
    public void setType(Dynamic type) {
        this.type = DynamicUtils.asString(type);
    }

    /**
     * Read-and-reset: true if any tracked prop changed since the previous call or the sticky
     * parent reports an update. Because || short-circuits, the parent's consumePendingUpdate is
     * called only when all four local flags are false. A second call in a row returns false unless
     * the parent reports again.
     */
    public boolean consumeDirty() {
        boolean preDirty = crossAxisCountChanged || mainAxisGapChanged || crossAxisGapChanged || paddingChanged || hasStickyDirty();
        crossAxisCountChanged = false;
        mainAxisGapChanged = false;
        crossAxisGapChanged = false;
        paddingChanged = false;
        return preDirty;
    }

    @ReactProp(name = "crossAxisCount")
    public void setCrossAxisCount(Dynamic crossAxisCount) {
        // The cast truncates toward zero: 2.7 becomes 2, and 0.5 becomes 0, which the next check
        // rejects.
        int newCount = (int) DynamicUtils.asDouble(crossAxisCount);
        // Zero or negative counts keep the previous count and leave the changed flag as it was.
        if (newCount <= 0) {
            return;
        }
        if (this.crossAxisCount != newCount) {
            crossAxisCountChanged = true;
        }
        this.crossAxisCount = newCount;
    }

    @ReactProp(name = "maxCrossAxisExtent")
    public void setMaxCrossAxisExtent(Dynamic maxCrossAxisExtent) {
        // Stored as a truncated raw number, with no dp conversion and no changed flag, so changing
        // only this prop does not make consumeDirty return true.
        this.maxCrossAxisExtent = (int) DynamicUtils.asDouble(maxCrossAxisExtent);
    }

    @ReactProp(name = "mainAxisGap")
    public void setMainAxisGap(Dynamic mainAxisGap) {
        // Converts dp to pixels, then truncates: 5 dp at density 1.5 gives 7.5, stored as 7; 8 dp
        // at density 2 gives 16.
        int newGap = (int) PixelUtil.dpToPx(DynamicUtils.asDouble(mainAxisGap));
        if (this.mainAxisGap != newGap) {
            mainAxisGapChanged = true;
        }
        this.mainAxisGap = newGap;
    }

    @ReactProp(name = "crossAxisGap")
    public void setCrossAxisGap(Dynamic crossAxisGap) {
        int newGap = (int) PixelUtil.dpToPx(DynamicUtils.asDouble(crossAxisGap));
        if (this.crossAxisGap != newGap) {
            crossAxisGapChanged = true;
        }
        this.crossAxisGap = newGap;
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic enableDispose) {
        this.enableDispose = DynamicUtils.asBoolean(enableDispose);
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        // A null or non-array value leaves both the stored padding and its changed flag untouched.
        if (padding == null || padding.getType() != ReadableType.Array) {
            return;
        }

        Rect newPadding = MSCScrollListShadowNode.parsePadding(padding);
        if (!RectUtils.isEqual(this.padding, newPadding)) {
            paddingChanged = true;
        }
        this.padding = newPadding;
    }

    /**
     * Inside a MultiStickyMSCStickySectionShadowNode, the result comes from
     * LayoutUtils.sumRectsWithEdges. That call combines this padding with the parent's sticky
     * rect, its sticky top offset and its offset for this node. Otherwise the node's own padding
     * is returned.
     */
    public Rect getPaddingRect() {
        Rect rect = padding;
        if (rect == null) {
            // A fresh empty Rect is built on each call and is not stored, so the padding field
            // stays null until a padding prop arrives.
            rect = new Rect();
        }
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode parent = (MultiStickyMSCStickySectionShadowNode) getParent();
            return LayoutUtils.sumRectsWithEdges(rect, parent.getStickyRect(), parent.getStickyOffsetTop(), parent.getStickyOffsetFor(this));
        }
        return rect;
    }

    /**
     * Only a sticky-section parent can add dirtiness; any other parent contributes false.
     */
    private boolean hasStickyDirty() {
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode parent = (MultiStickyMSCStickySectionShadowNode) getParent();
            return parent.consumePendingUpdate();
        }
        return false;
    }

    @Override
    public void updateProperties(JSONObject props) throws JSONException {
        // The base class applies its props first, so they are handled even when style collection
        // is off.
        super.updateProperties(props);

        if (!stickyEnabled) {
            return;
        }
        // The context is set before BackgroundStyleApplier runs, so the applier sees it while
        // filling the style.
        style.setContext(getNativeProps());
        BackgroundStyleApplier.applyStyles(props, style);
    }

    @Override
    public void onScrollPositionChanged(int scrollPosition) {
        super.onScrollPositionChanged(scrollPosition);
        // The constructor always sets style, but it is a public field, so it may have been
        // replaced with null.
        if (style != null) {
            // Recorded even when stickyEnabled is false, so the sticky index follows scrolling
            // regardless of the feature checks.
            style.setStickyIndex(scrollPosition);
        }
    }
}
