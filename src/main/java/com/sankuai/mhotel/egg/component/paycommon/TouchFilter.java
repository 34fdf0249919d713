/*
 * Supplies one shared touch listener that swallows move events on the safe keyboard, so dragging
 * across keys does not reach the keyboard view while taps still do.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TouchFilter implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single instance is shared by every keypad, since the listener holds no state.
     */
    public static final View.OnTouchListener moveFilter = new TouchFilter();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "d9f4d74aebf06635c52363af9aae9aee", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "d9f4d74aebf06635c52363af9aae9aee");
        }
        // Returning true marks the event consumed, so only ACTION_MOVE is kept from the view's own
        // touch handling.
        return SafeKeyBoardView.isMoveEvent(view, motionEvent);
    }
}
