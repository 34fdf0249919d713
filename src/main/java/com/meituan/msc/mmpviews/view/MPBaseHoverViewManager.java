/*
 * Binds template attributes for hover-aware views to setters on MPBaseHoverViewGroup: each
 * annotated method receives the target view and the raw attribute value, converts it where needed,
 * and pushes it into the view. String attributes are forwarded as they are, while numeric and
 * boolean ones arrive as Dynamic and pass through DynamicUtils first. Every setter begins with the
 * same PatchProxy check, and when a patch is supported it runs instead and the setter returns
 * without touching the view. Subclasses supply the concrete view type and self-render UI type
 * through the generic parameters.
 */
package com.meituan.msc.mmpviews.view;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * T must be an MPBaseHoverViewGroup so the setters here can call its hover methods; S is passed
 * unchanged to MPShellDelegateViewGroupManager.
 */
public abstract class MPBaseHoverViewManager<T extends MPBaseHoverViewGroup, S extends SRBaseUI>
        extends MPShellDelegateViewGroupManager<T, S> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The ReactProp name is the attribute key as written in the template, so renaming it changes
     * which attribute feeds this setter.
     */
    @ReactProp(name = "class")
    public void setCssClassNames(MPBaseHoverViewGroup view, String cssClassNames) {
        Object[] args = {view, cssClassNames};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "20ac56e8bb19552087f40cf2307107b4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "20ac56e8bb19552087f40cf2307107b4");
            return;
        }
        // The string goes to the view unchanged, with no null or empty check here.
        view.setCssClassNames(cssClassNames);
    }

    @ReactProp(name = "classPrefix")
    public void setClassPrefix(MPBaseHoverViewGroup view, String classPrefix) {
        Object[] args = {view, classPrefix};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3917cb2d7941afd60d7b6573da25331f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3917cb2d7941afd60d7b6573da25331f");
            return;
        }
        view.setCssPrefix(classPrefix);
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(MPBaseHoverViewGroup view, String hoverClass) {
        Object[] args = {view, hoverClass};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef5cb753e6be047d979fd75ebe90e60c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef5cb753e6be047d979fd75ebe90e60c");
            return;
        }
        view.setHoverClass(hoverClass);
    }

    @ReactProp(name = "hoverStartTime")
    public void setHoverStartTime(MPBaseHoverViewGroup view, Dynamic hoverStartTime) {
        Object[] args = {view, hoverStartTime};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e09d5d77ebad193998b76631c7ee3df",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e09d5d77ebad193998b76631c7ee3df");
            return;
        }
        // If the converted number has a fractional part, the (int) cast drops it toward zero, so
        // 50.9 becomes 50.
        view.setHoverStartTime((int) DynamicUtils.toNumber(hoverStartTime));
    }

    @ReactProp(name = "hoverStayTime")
    public void setHoverStayTime(MPBaseHoverViewGroup view, Dynamic hoverStayTime) {
        Object[] args = {view, hoverStayTime};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b84541275efcb25369ea46cd2be3ba0c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b84541275efcb25369ea46cd2be3ba0c");
            return;
        }
        // Converted the same way as hoverStartTime, so fractional values are truncated before
        // reaching the view.
        view.setHoverStayTime((int) DynamicUtils.toNumber(hoverStayTime));
    }

    @ReactProp(name = "hoverStopPropagation")
    public void setHoverStopPropagation(MPBaseHoverViewGroup view, Dynamic hoverStopPropagation) {
        Object[] args = {view, hoverStopPropagation};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "599e6d7aaf051ff3bae3f729c3940514",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "599e6d7aaf051ff3bae3f729c3940514");
            return;
        }
        // The Dynamic is reduced to a plain boolean by DynamicUtils before the view sees it;
        // unlike mtHoverOnRelease there is no null or type check here.
        view.setHoverStopPropagation(DynamicUtils.toBoolean(hoverStopPropagation));
    }

    @ReactProp(name = "mtHoverOnRelease")
    public void setMtHoverOnRelease(MPBaseHoverViewGroup view, Dynamic value) {
        Object[] args = {view, value};
        ChangeQuickRedirect changeQuickRedirect = MPBaseHoverViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8d18c3287a20cfe302d21dac0fdd444a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8d18c3287a20cfe302d21dac0fdd444a");
            return;
        }
        // A missing value returns early and leaves whatever setting the view already has, whereas
        // a present but non-boolean value forces false below.
        if (value == null) {
            return;
        }
        // Any non-boolean value turns the option off.
        if (value.getType() != ReadableType.Boolean) {
            view.setMtHoverOnRelease(false);
            return;
        }
        // Only values typed as boolean reach this line, so true or false is taken exactly as
        // given.
        view.setMtHoverOnRelease(DynamicUtils.toBoolean(value));
    }
}
