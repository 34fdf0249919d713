/*
 * Layout node that holds a refresherEnabled prop and, once it sees a direct child whose view class
 * is "refresher", turns its own STATIC position into RELATIVE. positionAdjusted records that
 * change: adjustRefresherPosition sets it at most once per UI context, appendStyle writes nothing
 * until it is set, and setUIContext clears it so the check can run again.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.LayoutListener;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MPRefreshShadowNode extends MPLayoutShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean refresherEnabled;
    /**
     * True only after adjustRefresherPosition itself switched the type; a node that was RELATIVE
     * already never sets it.
     */
    private boolean positionAdjusted;

    @Override
    public void setUIContext(MSCUIContext uiContext) {

        if (PatchProxy.isSupport(new Object[]{uiContext}, this, changeQuickRedirect, false, "f837caa30d1971013e70c568a1e79b1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uiContext}, this, changeQuickRedirect, false, "f837caa30d1971013e70c568a1e79b1a");
            return;
        }

        super.setUIContext(uiContext);
        positionAdjusted = false;
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(Dynamic refresherEnabled) {

        if (PatchProxy.isSupport(new Object[]{refresherEnabled}, this, changeQuickRedirect, false, "e2d18ebde02b519d661b2e873c51bde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{refresherEnabled}, this, changeQuickRedirect, false, "e2d18ebde02b519d661b2e873c51bde7");
            return;
        }

        // A null value keeps the previous setting, which starts as false.
        if (refresherEnabled != null) {
            this.refresherEnabled = DynamicUtils.toBoolean(refresherEnabled);
        }
    }

    public boolean getRefresherEnabled() {
        return this.refresherEnabled;
    }

    /**
     * 继承该方法是为了动态修改refresher节点的样式
     */
    @Override
    public void appendStyle(JSONObject style) throws JSONException {

        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, "aec920ad05a034fc476f1afb0fa34827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, "aec920ad05a034fc476f1afb0fa34827");
            return;
        }

        // Without an adjustment made by this node, the style is left as it is.
        if (!positionAdjusted) {
            return;
        }

        if (style == null) {
            return;
        }

        // "position" is written only when the refresher is enabled and the layout position is
        // still the adjusted RELATIVE one. Any other style is left untouched.
        if (getRefresherEnabled() && getPositionType() == YogaPositionType.RELATIVE) {
            style.put("position", "relative");
        }
    }

    @Override
    public void adjustRefresherPosition(LayoutListener layoutListener) {

        if (PatchProxy.isSupport(new Object[]{layoutListener}, this, changeQuickRedirect, false, "8ca1a1290d4f1a69298ab7ba9848cfbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutListener}, this, changeQuickRedirect, false, "8ca1a1290d4f1a69298ab7ba9848cfbe");
            return;
        }

        if (positionAdjusted) {
            return;
        }

        // Already RELATIVE means nothing to change, and the flag stays false, so appendStyle will
        // not add the position.
        if (getPositionType() == YogaPositionType.RELATIVE) {
            return;
        }

        // Only direct children are looked at. After the first match the type is RELATIVE, so the
        // STATIC test fails for any later match and the change happens once.
        for (int i = 0; i < getChildCount(); i++) {
            // Any type other than STATIC, such as ABSOLUTE, is never changed here.
            if ("refresher".equals(getChildAt(i).getViewClass()) && getPositionType() == YogaPositionType.STATIC) {
                setPositionType(YogaPositionType.RELATIVE);
                positionAdjusted = true;
            }
        }
    }
}
