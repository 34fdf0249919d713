/*
 * Dialog button handler that starts a new CalendarTask from the owning adapter with the saved
 * context, runs it on the saved calendar content, and then dismisses the dialog.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;


public final class CalendarMsgAdapter$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CalendarMsgAdapter adapter;
    public final Context context;
    public final CalendarContent content;

    public CalendarMsgAdapter$2(CalendarMsgAdapter calendarMsgAdapter, Context context, CalendarContent calendarContent) {
        this.adapter = calendarMsgAdapter;
        this.context = context;
        this.content = calendarContent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When a Robust patch is registered for this method, the call goes to the patched version
        // and the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "955f0e2fbcadc096bfd2135aa226e6ad", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "955f0e2fbcadc096bfd2135aa226e6ad", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The which argument is not checked, so whichever button this listener is attached to
        // starts the task, and a fresh task is built on every click.
        this.adapter.new CalendarTask(this.context).execute(this.content);
        DialogUtils.dismiss((Dialog) dialog);
    }
}
