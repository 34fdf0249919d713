/*
 * A behavior that draws nothing and leaves down and move events unconsumed. Up events still go
 * through BaseBehavior's node lookup and selection reporting.
 */
package com.meituan.android.uitool.base.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.meituan.android.uitool.base.painter.RulerPainter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyBehavior extends BaseBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmptyBehavior(RulerPainter painter) {
        // Java runs super first, so the painter is already stored by the time this guard runs; the
        // guarded body after it is empty.
        super(painter);
        Object[] objArr = {painter};
        ChangeQuickRedirect changeQuickRedirect = EmptyBehavior.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b13cba99141ce7be3e816528765368b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b13cba99141ce7be3e816528765368b5");
            return;
        }
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public boolean onActionDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onActionMove(MotionEvent event) {
        return false;
    }
}
