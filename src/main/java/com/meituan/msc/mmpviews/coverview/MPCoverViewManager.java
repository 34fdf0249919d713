/*
 * Registers the cover view under the module name MSCCoverView, creates MPCoverViewGroup instances
 * and maps the scrollTop, slotName and markerId props onto them. Child operations are routed by
 * the view's callout flag. A callout view keeps its children in its own side list, and any other
 * view passes them to the base manager's normal handling. initViewGroup finishes setup by applying
 * the stored scrollTop, so that prop reaches the scroll view only when the group is initialized.
 */
package com.meituan.msc.mmpviews.coverview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ReactModule(name = "MSCCoverView")
public class MPCoverViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getName() {
        // Returns the same name given in the @ReactModule annotation.
        return "MSCCoverView";
    }

    /**
     * Each of these overloads takes the base View or ViewGroup type, casts it to MPCoverViewGroup
     * and calls the typed overload below. The cast is what makes Java pick the more specific
     * overload instead of calling itself again. A view of any other type throws
     * ClassCastException.
     */
    @Override
    public void initViewGroup(@NonNull View view) {
        initViewGroup((MPCoverViewGroup) view);
    }

    @Override
    public void initViewGroup(@NonNull ViewGroup view) {
        initViewGroup((MPCoverViewGroup) view);
    }

    @Override
    public int getChildCount(ViewGroup view) {
        return getChildCount((MPCoverViewGroup) view);
    }

    @Override
    public void insertChildView(ViewGroup parent, View child, int index) {
        insertChildView((MPCoverViewGroup)parent, child, index);
    }

    @Override
    public View getChildAt(ViewGroup parent, int index) {
        return getChildAt((MPCoverViewGroup)parent, index);
    }

    @Override
    public void clearViews(ViewGroup parent) {
        clearViews((MPCoverViewGroup)parent);
    }

    @Override
    public void removeViewAt(ViewGroup parent, int index) {
        removeViewAt((MPCoverViewGroup)parent, index);
    }

    @Override
    @ReactProp(name = "slotName")
    public void setViewSlotName(View view, String value) {
        // Both setViewSlotName overloads carry the slotName prop; this one only casts and hands
        // over to the typed version.
        setViewSlotName((MPCoverViewGroup) view, value);
    }

    @Override
    public MPCoverViewGroup createViewInstance(MSCUIContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "ed83f30b59166b7d83f62f21ea03e040", 4611686018427387904L)) {
            return (MPCoverViewGroup) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "ed83f30b59166b7d83f62f21ea03e040");
        }
        // A new group is built for each call, using the given context.
        return new MPCoverViewGroup(reactContext);
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(MPCoverViewGroup coverView, Dynamic scrollTop) {
        if (PatchProxy.isSupport(new Object[]{coverView,scrollTop}, this, changeQuickRedirect, false, "c3310c2422493616ba30e4a70e105bb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView,scrollTop}, this, changeQuickRedirect, false, "c3310c2422493616ba30e4a70e105bb1");
            return;
        }
        double result = DynamicUtils.toDouble(scrollTop);
        coverView.setScrollTop(result);
    }

    /**
     * 将callout slot中的view和普通的view区分
     */
    @ReactProp(name = "slotName")
    public void setViewSlotName(MPCoverViewGroup coverView, String value) {
        if (PatchProxy.isSupport(new Object[]{coverView,value}, this, changeQuickRedirect, false, "0cb80907ec3be1c24471133b249b44a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView,value}, this, changeQuickRedirect, false, "0cb80907ec3be1c24471133b249b44a2");
            return;
        }
        // Only the value "callout" turns callout on, and any other value turns it off. The view is
        // hidden only when it is a callout while the feature is on. INVISIBLE keeps its layout space but
        // does not draw it.
        if (MSCRenderConfig.isEnableCoverViewCallout()) {
            boolean isCallout = TextUtils.equals(value, "callout");
            coverView.setCallout(isCallout);
            if (isCallout) {
                coverView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(MPCoverViewGroup coverView, String markerId) {
        if (PatchProxy.isSupport(new Object[]{coverView,markerId}, this, changeQuickRedirect, false, "e39d0bb1d14e47f8b5fe34c8d346ca21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView,markerId}, this, changeQuickRedirect, false, "e39d0bb1d14e47f8b5fe34c8d346ca21");
            return;
        }
        // While the feature is off the id is dropped, so the view's markerId stays null and its
        // marker measure and touch behaviour never turn on.
        if (MSCRenderConfig.isEnableCoverViewCallout()) {
            coverView.setMarkerId(markerId);
        }
    }

    /**
     * Callout children go into the side list and are never passed to the base manager, so they are
     * not attached as real children.
     */
    public void insertChildView(MPCoverViewGroup coverView, View childView, int i) {
        if (PatchProxy.isSupport(new Object[]{coverView,childView,i}, this, changeQuickRedirect, false, "98b9d93d687df8e3e3e555b7c4283ece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView,childView,i}, this, changeQuickRedirect, false, "98b9d93d687df8e3e3e555b7c4283ece");
            return;
        }
        // The flag is read on every call, so slotName has to arrive before the children for them
        // to go to the side list. Children inserted earlier stay in the normal child list, and if
        // the flag changes later, count, get and remove work on the other list.
        if (coverView.isCallout()) {
            coverView.addCalloutView(i, childView);
        } else {
            super.insertChildView(coverView, childView, i);
        }
    }

    public void clearViews(MPCoverViewGroup coverView) {
        if (PatchProxy.isSupport(new Object[]{coverView}, this, changeQuickRedirect, false, "194a83002f98b73cfe77fdcc581203d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView}, this, changeQuickRedirect, false, "194a83002f98b73cfe77fdcc581203d1");
            return;
        }
        // Clears only the list that the flag currently selects; the other list is left as it is.
        if (coverView.isCallout()) {
            coverView.clearCalloutSubviews();
        } else {
            super.clearViews(coverView);
        }
    }

    public void removeViewAt(MPCoverViewGroup coverView, int i) {
        if (PatchProxy.isSupport(new Object[]{coverView,i}, this, changeQuickRedirect, false, "1e7e38ebebbbce08ccbe01efb0c445eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView,i}, this, changeQuickRedirect, false, "1e7e38ebebbbce08ccbe01efb0c445eb");
            return;
        }
        if (coverView.isCallout()) {
            coverView.removeCalloutSubview(i);
        } else {
            super.removeViewAt(coverView, i);
        }
    }

    public View getChildAt(MPCoverViewGroup coverView, int index) {
        if (PatchProxy.isSupport(new Object[]{coverView,index}, this, changeQuickRedirect, false, "88afabff9992fc5ff270c31c7feba76c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{coverView,index}, this, changeQuickRedirect, false, "88afabff9992fc5ff270c31c7feba76c");
        }
        // Answers from the same list that insertChildView filled, so indices stay consistent.
        // After two callout inserts, for example, index 1 is the second callout view, while the
        // real children are untouched.
        if (coverView.isCallout()) {
            return coverView.getCalloutSubview(index);
        }
        return super.getChildAt(coverView, index);
    }

    public int getChildCount(MPCoverViewGroup coverView) {
        if (PatchProxy.isSupport(new Object[]{coverView}, this, changeQuickRedirect, false, "8135f431330f40db5f188b77605de259", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{coverView}, this, changeQuickRedirect, false, "8135f431330f40db5f188b77605de259");
        }
        // For a callout view this is the side list's size, not the number of children actually
        // attached.
        if (coverView.isCallout()) {
            return coverView.getCalloutSubviewsCount();
        }
        return super.getChildCount(coverView);
    }

    public void initViewGroup(@NonNull MPCoverViewGroup coverView) {
        if (PatchProxy.isSupport(new Object[]{coverView}, this, changeQuickRedirect, false, "01b0da1e7041bd79c2bfa26e60bb29e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coverView}, this, changeQuickRedirect, false, "01b0da1e7041bd79c2bfa26e60bb29e5");
            return;
        }
        // Base setup runs first, and then applyScrollTop reads child 0 and the delegate in
        // whatever state that setup leaves them.
        super.initViewGroup(coverView);
        coverView.applyScrollTop();
    }
}
