/*
 * Shadow node for the markdown component that always puts a 12px top margin in front of whatever
 * inline style the style prop supplies. The style setter only stores the raw string and raises a
 * dirty flag. applyPendingStyle later prepends the margin, passes the combined string to the
 * parent class's parser, and marks the node for layout and update, so a style change takes effect
 * only once that runs.
 */
package com.meituan.msc.mmpviews.markdown;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPMarkdownShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String inlineStyle;
    private boolean styleDirty;

    public MPMarkdownShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfbffac99030f051a8dda143d261862e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfbffac99030f051a8dda143d261862e");
            return;
        }
        // The fields are set before the style call below because the overridden setter writes
        // them.
        this.inlineStyle = "";
        this.styleDirty = false;
        // 默认顶部间距为 12px
        setCssInlineStyle("margin-top:12px;");
        // Because setCssInlineStyle is overridden, the call above only stores the string, leaving
        // inlineStyle as "margin-top:12px;" with styleDirty true. Until the style prop replaces
        // it, the first applyPendingStyle therefore passes "margin-top:12px;margin-top:12px;" to
        // the parent parser.
        markDirty();
        markUpdated();
    }

    /**
     * Null becomes the empty string, so a later applyPendingStyle yields "margin-top:12px;" rather
     * than "margin-top:12px;null"; parsing by the parent is deferred until then.
     */
    @Override
    @ReactProp(name = "style")
    public void setCssInlineStyle(String inlineStyle) {
        Object[] objArr = {inlineStyle};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca8b9d83904a303210a36192d4a7248d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca8b9d83904a303210a36192d4a7248d");
            return;
        }
        // 主要利用 ReactProp 解析多样式值，具体解析逻辑转发到 MPLayoutShadowNode 里，这里只缓存值
        this.inlineStyle = inlineStyle == null ? "" : inlineStyle;
        this.styleDirty = true;
    }

    @Override
    public void applyPendingStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3461c8133b484ff4176ae1e7573d37ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3461c8133b484ff4176ae1e7573d37ab");
        } else if (this.styleDirty) {
            // The flag is cleared first, so repeated calls with no new style do nothing. Example:
            // the style "color:red" is applied as "margin-top:12px;color:red".
            this.styleDirty = false;
            super.setCssInlineStyle("margin-top:12px;" + this.inlineStyle);
            markDirty();
            markUpdated();
        }
    }
}
