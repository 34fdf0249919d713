/*
 * Builds the layout node for a custom scroll list, adding padding, a dispose flag and optional
 * grid styling to the child-handling rules inherited from MSCVirtualShadowNode. The constructor
 * decides once whether grid styling is on and always creates the GridStyle helper. Later calls
 * feed that helper: setNodeIndex passes it the sticky index, and applyProps passes it background
 * styles. Padding arrives through the padding prop, is stored in pixels, and is adjusted on read
 * when the parent is a multi-sticky section.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.util.BackgroundStyleApplier;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.RectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollListShadowNode extends MSCVirtualShadowNode {
    public MSCScrollGridShadowNode.GridStyle gridHelper;
    public Rect paddingRect;
    public boolean enableDispose;
    private boolean gridEnabled;

    public MSCScrollListShadowNode(ReactContext context) {
        super(context);
        // Grid styling is on only when all four feature checks pass, each defaulting to false. A
        // single failing check leaves applyProps without grid styling.
        if (!MSCRenderPageConfig.evaluateFeature(context,  false, RenderPageFlagChecker13.getInstance())
                || !MSCRenderPageConfig.evaluateFeature(context,  false, RenderPageFlagChecker14.getInstance())
                || !MSCRenderPageConfig.evaluateFeature(context,  false, RenderPageFlagChecker15.getInstance())
                || !MSCRenderPageConfig.evaluateFeature(context,  false, RenderPageFlagChecker16.getInstance())) {
            gridEnabled = false;
        } else {
            gridEnabled = true;
        }

        // The helper is created even when grid styling is off, so getGridHelper and setNodeIndex
        // never see null after construction.
        gridHelper = new MSCScrollGridShadowNode.GridStyle();
        gridHelper.setContext(context);
    }

    @Override
    public void setNodeIndex(int index) {
        super.setNodeIndex(index);
        if (gridHelper != null) {
            // The node index doubles as the helper's sticky index, so the helper always follows
            // the node's current position.
            gridHelper.setStickyIndex(index);
        }
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic enableDispose) {
        this.enableDispose = DynamicUtils.getBoolean(enableDispose);
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        // A null or non-array value is ignored, which leaves any earlier padding in place rather
        // than clearing it.
        if (padding != null && padding.getType() == ReadableType.Array) {
            this.paddingRect = parsePadding(padding);
        }
    }

    /**
     * Returns padding in pixels. With nothing set it returns a fresh empty Rect. When the parent
     * is not a sticky section, it returns the stored instance itself, so callers share it.
     */
    public Rect getPadding() {
        Rect padding = paddingRect;
        if (padding == null) {
            padding = new Rect();
        }
        // Under a multi-sticky section, the padding is recomputed from the section's sticky rect,
        // its offset and this child's position.
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode sticky = (MultiStickyMSCStickySectionShadowNode) getParent();
            padding = RectUtils.adjustForSticky(padding, sticky.getStickyRect(), sticky.getStickyOffset(),
                    sticky.getChildPosition(this));
        }
        return padding;
    }

    // Array values are read in top, right, bottom, left order.
    public static Rect parsePadding(Dynamic padding) {
        Rect rect = new Rect();
        ReadableArray array = padding.asArray();
        // Missing entries stay 0, so [10, 20] sets only top and right, each to toPixel of its
        // value truncated to int. An empty array gives an empty Rect.
        if (array.size() > 0) {
            rect.top = (int) DensityUtil2.toPixel(DynamicUtils.getNumber(array.getDynamic(0)));
        }
        if (array.size() > 1) {
            rect.right = (int) DensityUtil2.toPixel(DynamicUtils.getNumber(array.getDynamic(1)));
        }
        if (array.size() > 2) {
            rect.bottom = (int) DensityUtil2.toPixel(DynamicUtils.getNumber(array.getDynamic(2)));
        }
        if (array.size() > 3) {
            rect.left = (int) DensityUtil2.toPixel(DynamicUtils.getNumber(array.getDynamic(3)));
        }
        // One negative side discards all four: [10, -5] yields a zero Rect, not top 10.
        if (rect.top < 0 || rect.left < 0 || rect.right < 0 || rect.bottom < 0) {
            return new Rect(0, 0, 0, 0); // 负数按0处理
        }
        return rect;
    }

    @Override
    public void applyProps(JSONObject props) throws JSONException {
        // The base props are applied first; the grid styles below are applied only when grid
        // styling is enabled.
        super.applyProps(props);
        if (!gridEnabled) {
            return;
        }
        // The context is refreshed from the node before styles are applied, replacing the one set
        // in the constructor.
        gridHelper.setContext(getNodeContext());
        BackgroundStyleApplier.applyStyles(props, gridHelper);
    }

    public MSCScrollGridShadowNode.GridStyle getGridHelper() {
        return gridHelper;
    }
}
