/*
 * Layout shadow node for the nested scroll body that keeps the offsetTop prop as a double, so it
 * can be read during layout through getOffsetTop.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCNestedScrollBodyShadowNode extends MPLayoutShadowNode {

    private double offsetTop;

    public MSCNestedScrollBodyShadowNode() {
        // Until the offsetTop prop arrives, getOffsetTop returns -1.
        offsetTop = -1;
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic offsetTop) {
        this.offsetTop = DynamicUtils.toDouble(offsetTop);
    }

    public double getOffsetTop() {
        return offsetTop;
    }
}
