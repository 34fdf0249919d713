/*
 * Hands a view's touch events to the AcceleratorCardView given at construction, and lets the
 * result of its handleSwitchTouch decide whether the event is consumed.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将触摸事件转交给AcceleratorCardView的TouchListener
 */
public final class AcceleratorCardTouchListener implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final AcceleratorCardView card;

    public AcceleratorCardTouchListener(AcceleratorCardView card) {
        this.card = card;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a PatchProxy redirect, the dispatched result is returned as the consumed flag and the
        // card never sees the event.
        if (PatchProxy.isSupport(new Object[]{v,event}, this, changeQuickRedirect, false, "b6992e8071808a12615f785dc5aa2eb8", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{v,event}, this, changeQuickRedirect, false, "b6992e8071808a12615f785dc5aa2eb8");
        }
        return card.handleSwitchTouch(v, event);
    }
}
