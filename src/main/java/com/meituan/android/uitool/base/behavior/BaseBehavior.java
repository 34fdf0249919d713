/*
 * Base for touch behaviors that pick a view node when the finger lifts. On each up event it asks
 * ViewNodeFinder for target nodes at the touch point, passing in the previous and next nodes it
 * stored last time. It then keeps the three returned nodes and reports the current one to the
 * selection listener. Drawing, down, move and detach handling are left abstract for subclasses.
 * reset drops the nodes, the painter and both listeners, so a reset instance reports nothing until
 * its setters are called again.
 */
package com.meituan.android.uitool.base.behavior;

import android.util.Log;
import android.view.MotionEvent;

import com.meituan.android.uitool.base.painter.RulerPainter;
import com.meituan.android.uitool.helper.ViewNodeFinder;
import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseBehavior implements TouchBehavior {
    /**
     * Patch hook read by the guard at the top of each method: when PatchProxy.isSupport accepts
     * the call, accessDispatch handles it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This pair comes from the last successful lookup and is fed back into the next one. Both
     * start null, so the first lookup receives nulls.
     */
    protected ViewNode previousMode;
    protected ViewNode nextMode;
    /**
     * Node last reported to the listener; null until a lookup returns three nodes, and null again
     * after reset.
     */
    protected ViewNode currentMode;

    protected RulerPainter painter;
    protected SelectionListener listener;
    protected ResetListener resetListener;

    public interface SelectionListener {
        void onModeSelected(ViewNode mode);
    }

    public interface ResetListener {
        void onReset();
    }

    public BaseBehavior(RulerPainter painter) {
        Object[] objArr = {painter};
        ChangeQuickRedirect changeQuickRedirect = BaseBehavior.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c63bb147a8edac1cf4acd3ea169b4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c63bb147a8edac1cf4acd3ea169b4c0");
            return;
        }
        this.painter = painter;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    public boolean onActionUp(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = BaseBehavior.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a1581a8fe2bc00f1f69a07ae726d5a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a1581a8fe2bc00f1f69a07ae726d5a7")).booleanValue();
        }
        //更新当前视图
        try {
            // Uses the raw event coordinates and the stored pair. A result is taken only if it has
            // exactly three nodes, in the order previous, next, current; a null or differently
            // sized array leaves all three fields unchanged.
            ViewNode[] mode = ViewNodeFinder.getInstance().findTargetNodes(event.getX(), event.getY(), previousMode, nextMode);
            if (mode != null && mode.length == 3) {
                previousMode = mode[0];
                nextMode = mode[1];
                currentMode = mode[2];
                // The listener is optional; without one the fields still update silently.
                if (listener != null) {
                    listener.onModeSelected(currentMode);
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or from the listener is logged and swallowed, so touch
            // handling goes on.
            Log.e("pxe", "PxeBaseBehavior onActionUp error!");
        }
        // This body does not consume the up event.
        return false;
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseBehavior.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b88d5df4ae3b14cacdabcfe2f6f8a54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b88d5df4ae3b14cacdabcfe2f6f8a54");
            return;
        }
        previousMode = null;
        nextMode = null;
        currentMode = null;

        // Clearing these as well means later selections reach no listener until
        // setSelectionListener is called again.
        painter = null;
        listener = null;
        resetListener = null;
    }
}
