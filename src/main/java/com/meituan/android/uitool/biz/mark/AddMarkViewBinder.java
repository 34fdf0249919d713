/*
 * Relays each ViewEventListener event to PxeAddMarkView.selectPosition together with the mark view
 * stored at construction. The static create method builds the binder. Both create and onEvent give
 * PatchProxy and the shared redirect field the first chance to handle the call. The local body
 * runs only when no redirect claims the call.
 */
package com.meituan.android.uitool.biz.mark;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddMarkViewBinder implements ViewEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The mark view every event is routed to; final, so one binder serves exactly one view.
     */
    private final PxeAddMarkView bind;

    public AddMarkViewBinder(PxeAddMarkView PxeAddMarkView) {
        bind = PxeAddMarkView;
    }

    public static ViewEventListener create(PxeAddMarkView bind) {
        Object[] objArr = {bind};
        ChangeQuickRedirect changeQuickRedirect = AddMarkViewBinder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "10520ec988091ed03b76cfcb45f7ba51", 4611686018427387904L)) {
            return (ViewEventListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "10520ec988091ed03b76cfcb45f7ba51");
        }
        return new AddMarkViewBinder(bind);
    }

    @Override
    public void onEvent(View view, int position, Object arg) {
        // The int position is boxed so that all three arguments fit the Object array PatchProxy
        // inspects and dispatches with.
        Object[] objArr = {view, new Integer(position), arg};
        ChangeQuickRedirect changeQuickRedirect = AddMarkViewBinder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c98bc7d79526d45f37c3465451efd00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c98bc7d79526d45f37c3465451efd00");
            return;
        }
        // The stored view is passed first, followed by the event's view, position and arg; arg is
        // passed along untouched, whatever its type or null.
        PxeAddMarkView.selectPosition(bind, view, position, arg);
    }
}
