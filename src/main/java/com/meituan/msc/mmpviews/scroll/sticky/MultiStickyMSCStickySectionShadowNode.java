/*
 * Shadow node for a sticky section that takes the pushPinnedHeader and padding props from the JS
 * bridge and keeps the padding as pixel values. getStickyRect turns that padding into a Rect. Both
 * getStickyRect and consumePendingUpdate walk up through parent nodes of this same type, so nested
 * sections combine their edges and share pending-update state with their ancestors.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.LayoutValues;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.utils.LayoutUtils;

public class MultiStickyMSCStickySectionShadowNode extends MSCVirtualShadowNode {
    private boolean pushPinnedHeader;

    /**
     * Created lazily by the first padding prop; while it is still null, getStickyRect falls back
     * to an empty Rect.
     */
    private LayoutValues layoutValues;
    private boolean pendingUpdate;

    public MultiStickyMSCStickySectionShadowNode(ReactContext reactContext) {
        super(reactContext);
        pushPinnedHeader = false;
        pendingUpdate = false;
    }

    @ReactProp(name = "pushPinnedHeader")
    public void setPushPinnedHeader(Dynamic pushPinnedHeader) {
        // Anything but a real boolean leaves the flag false, including null or a string value.
        this.pushPinnedHeader = pushPinnedHeader != null
                && pushPinnedHeader.getType() == ReadableType.Boolean
                && pushPinnedHeader.asBoolean();
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        if (layoutValues == null) {
            layoutValues = new LayoutValues();
        }
        // Non-array padding values are ignored, and any values set earlier stay in layoutValues.
        if (padding.getType() == ReadableType.Array) {
            ReadableArray paddingArray = padding.asArray();
            applyPadding(layoutValues, paddingArray);
        }
    }

    /**
     * Reads indexes 0 through 3, so paddingArray must hold at least four entries.
     */
    public static void applyPadding(LayoutValues layoutValues, ReadableArray paddingArray) {
        // padding 数组的四个值依次写入类型 1、2、3、0
        layoutValues.set(1, getPaddingValue(paddingArray, 0));
        layoutValues.set(2, getPaddingValue(paddingArray, 1));
        layoutValues.set(3, getPaddingValue(paddingArray, 2));
        layoutValues.set(0, getPaddingValue(paddingArray, 3));
    }

    public static int getPaddingValue(ReadableArray paddingArray, int i) {
        // The int cast truncates the converted pixel value toward zero, so 10.7 becomes 10.
        return (int) DensityUtil2.toPixel((float) DynamicUtils.toDouble(paddingArray.getDynamic(i)));
    }

    public boolean isPushPinnedHeader() {
        return pushPinnedHeader;
    }

    public Rect getStickyRect() {
        Rect stickyRect;
        if (layoutValues != null) {
            stickyRect = LayoutUtils.toRect(layoutValues);
        } else {
            stickyRect = new Rect();
        }

        // For a nested section, this rect is merged with the parent's rect, which is itself merged
        // upward. The merge uses the parent's child count and this node's position among its
        // children.
        if (getParentShadowNode() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode parentSticky =
                    (MultiStickyMSCStickySectionShadowNode) getParentShadowNode();
            stickyRect = LayoutUtils.sumRectsWithEdges(stickyRect, parentSticky.getStickyRect(),
                    parentSticky.getChildCount(), parentSticky.indexOf(this));
        }
        return stickyRect;
    }

    public boolean consumePendingUpdate() {
        boolean consume;
        // Recurses to the outermost section first, so one call reads and clears the flag on every
        // section in the chain.
        if (getParentShadowNode() instanceof MultiStickyMSCStickySectionShadowNode) {
            consume = ((MultiStickyMSCStickySectionShadowNode) getParentShadowNode()).consumePendingUpdate();
        } else {
            consume = false;
        }
        // The result is true if this node or any ancestor section had a pending update, and each
        // flag is reset once read.
        consume |= pendingUpdate;
        pendingUpdate = false;
        return consume;
    }
}
