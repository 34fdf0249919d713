/*
 * A ScrollView that also passes every touch event it does not intercept to its own onTouchEvent,
 * so its scrolling logic sees gestures while children still receive them. Each constructor and the
 * intercept method first ask PatchProxy whether a redirect is registered in changeQuickRedirect,
 * and if so they go through PatchProxy.accessDispatch.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiScrollView extends ScrollView {
    /**
     * Static, so one value is shared by every instance and passed as the redirect source to each
     * PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PoiScrollView(Context context) {
        super(context);
        // The super constructor has already run, so a dispatched redirect runs after normal
        // initialization rather than replacing it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b5bad985bdb1f794f3dd56cab17ecda9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b5bad985bdb1f794f3dd56cab17ecda9");
        }
    }

    public PoiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "319e69c316d11ed5f1b17a4a3111de96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "319e69c316d11ed5f1b17a4a3111de96");
        }
    }

    public PoiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6c3a48d3ecc77dd71685a90af84447bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6c3a48d3ecc77dd71685a90af84447bc");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no redirect the normal ScrollView decision is computed; otherwise the dispatched
        // Boolean is unboxed and returned as is.
        if (!PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "b887a6eb716248656d34edb94ff406da", 4611686018427387904L)) {
            boolean intercept = super.onInterceptTouchEvent(ev);

            // Events left to children still run through onTouchEvent, so an ACTION_DOWN that
            // reaches a child also updates this view's own touch state.
            if (!intercept) {
                onTouchEvent(ev);
            }
            // Returning the super result unchanged keeps ScrollView's interception rules and
            // ignores onTouchEvent's return value, so a child's delivery is unaffected.
            return intercept;
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "b887a6eb716248656d34edb94ff406da")).booleanValue();
        }
    }
}
