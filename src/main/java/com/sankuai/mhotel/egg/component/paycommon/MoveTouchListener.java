/*
 * Stateless touch listener that passes every touch to SafeKeyBoardView.isMoveEvent and returns its
 * result, so that check alone decides whether the event is consumed. Because it holds no per-view
 * data, one shared INSTANCE can serve any number of views.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MoveTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final View.OnTouchListener INSTANCE = new MoveTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "d9f4d74aebf06635c52363af9aae9aee", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "d9f4d74aebf06635c52363af9aae9aee");
        }
        return SafeKeyBoardView.isMoveEvent(v, event);
    }
}
