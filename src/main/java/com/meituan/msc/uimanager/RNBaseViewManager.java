/*
 * Base view manager for RN-style views, adding a zIndex prop to BaseViewManager. The float value
 * is rounded and stored through RNViewGroupManager.setViewZIndex. If the view's parent is a
 * NodeTagResolver, the parent is then told the batch is complete.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.view.RNLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RNBaseViewManager<T extends View, C extends RNLayoutShadowNode, S extends SRBaseUI> extends BaseViewManager<T, C, S> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 在 RN 中添加，用于定制 View 的绘制顺序
     */
    @ReactProp(name = "zIndex")
    public void setZIndex(@NonNull T view, float zIndex) {
        if (PatchProxy.isSupport(new Object[]{view, Float.valueOf(zIndex)}, this, changeQuickRedirect, false, "f2953cb45581eb4b2df06d0458b0bc2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, Float.valueOf(zIndex)}, this, changeQuickRedirect, false, "f2953cb45581eb4b2df06d0458b0bc2f");
            return;
        }
        // Math.round rounds halves upward, e.g. 1.5 becomes 2 and -1.5 becomes -1.
        RNViewGroupManager.setViewZIndex(view, Math.round(zIndex));
        // The z-index is stored before the parent is notified, so onBatchComplete sees the new
        // value; a detached view has a null parent and skips the notification.
        ViewParent parent = view.getParent();
        if (parent instanceof NodeTagResolver) {
            ((NodeTagResolver) parent).onBatchComplete();
        }
    }
}
