/*
 * Concrete hover-capable view group that adds no behaviour of its own: construction and touch
 * handling go straight to MPBaseHoverViewGroup, each guarded by a PatchProxy hook that can take
 * over when a patch is supported.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPViewGroup extends MPBaseHoverViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MPViewGroup(Context context) {
        // Java requires the super call first, so the patch hook can only run after the base view
        // is fully constructed and cannot replace that step.
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MPViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1189376355bdef23e1b3326d09b2a657",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1189376355bdef23e1b3326d09b2a657");
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect changeQuickRedirect = MPViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dedbe0bae086d7379795f46cf497d042",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "dedbe0bae086d7379795f46cf497d042");
        }
        return super.onTouchEvent(event);
    }
}
