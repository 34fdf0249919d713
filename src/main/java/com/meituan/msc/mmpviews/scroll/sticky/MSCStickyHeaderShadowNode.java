/*
 * Shadow node for a sticky header: it keeps a pixel offset, a stick-on-top flag and padding taken
 * from props, then forces a column layout and, outside multi-sticky mode, forwards the padding as
 * separate padding props. Whether multi-sticky mode applies is fixed once, at construction, from
 * the context. getHeaderRect builds a Rect from the stored padding through RectUtil. When the
 * parent is a MultiStickyMSCStickySectionShadowNode, it combines that Rect with the parent's
 * sticky rect, the parent's start offset and the offset the parent computes for this node.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtil;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.Spacing;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.RectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCStickyHeaderShadowNode extends MPLayoutShadowNode {
    public boolean bindStickOnTop;
    private Spacing paddingHolder;

    private boolean multiSticky;

    /**
     * Held in pixels and never negative, because setOffsetTop clamps it.
     */
    private int offsetTop;

    public MSCStickyHeaderShadowNode(ReactContext context) {
        super();
        this.bindStickOnTop = false;
        // Decided once per node, and it controls both how setPadding parses the array and whether
        // applyProps forwards padding.
        multiSticky = StickyHeaderManager.isStickyEnabled(context);
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic value) {
        // The value is converted to pixels, and the int cast truncates it, so 12.7 pixels becomes
        // 12. Anything negative ends up as 0.
        this.offsetTop = Math.max(0, (int) (double) PixelUtil.toPixels(DynamicUtil.toDouble(value)));
    }

    @ReactProp(name = "isBindStickOnTop")
    public void setBindStickOnTop(boolean bindStickOnTop) {
        this.bindStickOnTop = bindStickOnTop;
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic value) {
        // Created lazily, so a null holder means padding was never set, and getHeaderRect and
        // applyProps both rely on that.
        if (paddingHolder == null) {
            paddingHolder = new Spacing();
        }
        // A non-array value leaves the holder as it was, though it may just have been created
        // empty.
        if (value.getType() == ReadableType.Array) {
            ReadableArray margin = value.asArray();
            if(multiSticky) {
                // In multi-sticky mode the section's helper fills the holder, and applyProps then
                // does not forward padding.
                MultiStickyMSCStickySectionShadowNode.applyPadding(paddingHolder, margin);
            } else {
                // 传入数组顺序为 上、右、下、左，按 左、上、右、下 存放
                paddingHolder.setValue(0, (float) DynamicUtil.toDouble(margin.getDynamic(3)));
                // This reads indexes 0 through 3, so it relies on the array holding at least four
                // entries.
                paddingHolder.setValue(1, (float) DynamicUtil.toDouble(margin.getDynamic(0)));
                paddingHolder.setValue(2, (float) DynamicUtil.toDouble(margin.getDynamic(1)));
                paddingHolder.setValue(3, (float) DynamicUtil.toDouble(margin.getDynamic(2)));
            }
        }

    }

    @Override
    public void applyProps(JSONObject props) throws JSONException {
        // With null props nothing is written, not even the forced flexDirection.
        if (props == null) {
            return;
        }

        // 强制子 view 纵向排列
        props.put("flexDirection", "column");
        // 非多吸顶模式下把 padding 属性下发给客户端处理
        if (paddingHolder != null&&!multiSticky) {
            // The slot order left, top, right, bottom matches what setPadding stored.
            props.put("paddingLeft", paddingHolder.getValue(0));
            props.put("paddingTop", paddingHolder.getValue(1));
            props.put("paddingRight", paddingHolder.getValue(2));
            props.put("paddingBottom", paddingHolder.getValue(3));
        }
    }

    public Rect getHeaderRect() {
        Rect rect;
        if (paddingHolder != null) {
            rect = RectUtil.toRect(paddingHolder);
        } else {
            rect = new Rect();
        }

        // Outside a multi-sticky section the result is the padding alone, or an empty Rect if
        // padding was never set.
        if (getParentNode() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode parentStickySection = (MultiStickyMSCStickySectionShadowNode) getParentNode();
            return RectUtil.sumRectsWithEdges(
                    rect,
                    parentStickySection.getStickyRect(),
                    parentStickySection.getStartOffset(),
                    parentStickySection.computeOffset(this)
            );
        }
        return rect;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

}
