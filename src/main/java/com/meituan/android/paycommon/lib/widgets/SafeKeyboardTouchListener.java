/*
 * Stateless touch listener shared as a single instance that forwards each touch to
 * SafeKeyBoardView.onKeyTouch; that method's boolean result tells Android whether the event was
 * consumed.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SafeKeyboardTouchListener implements OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds no per-view state, so the same object can be set on any number of key views.
     */
    private static final SafeKeyboardTouchListener INSTANCE = new SafeKeyboardTouchListener();

    public static OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "d115a0a741a267b66cae7bc4d3667e0b", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "d115a0a741a267b66cae7bc4d3667e0b");
        }
        return SafeKeyBoardView.onKeyTouch(v, event);
    }
}
