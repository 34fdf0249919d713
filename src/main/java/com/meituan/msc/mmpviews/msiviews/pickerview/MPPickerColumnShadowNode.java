/*
 * Gives a picker column's layout node a fixed flex-column style, and gives each child it receives
 * a 34px full-width, non-shrinking row style, so the layout engine lays out items as equal rows.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;

public class MPPickerColumnShadowNode extends MPLayoutShadowNode {
    public MPPickerColumnShadowNode() {
        super();
        super.setCssInlineStyle(";display:flex;flex-direction:column;flex:1;");
    }

    @Override
    public void setCssInlineStyle(String style) {
        // The suffix check keeps repeated calls from stacking copies, e.g. "color:red" becomes
        // "color:red;display:flex;flex-direction:column;flex:1;" once, and a null style is passed
        // through unchanged.
        if (style == null || style.endsWith(";display:flex;flex-direction:column;flex:1;")) {
            super.setCssInlineStyle(style);
        } else {
            super.setCssInlineStyle(style + ";display:flex;flex-direction:column;flex:1;");
        }
    }

    private void applyFixedHeight(ReactShadowNodeImpl child) {
        String prev = child.getStyle();
        if (prev == null) {
            prev = "";
        }
        // Already suffixed means this child was handled before, so re-adding it leaves its style
        // unchanged.
        if (prev.endsWith(";height:34px;width:100%;flex-shrink:0;")) {
            return;
        }
        child.setStyle(prev + ";height:34px;width:100%;flex-shrink:0;");
        // 改变弹性属性，需要更新布局信息
        child.markStyleChanged();
        child.markLayoutDirty();
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int index) {
        super.addChildAt(child, index);
        // The style is applied after insertion, once the child is part of this column.
        applyFixedHeight(child);
    }
}
