/*
 * Dialog click listener that hands each button press to ErrorHandler.onDialogClick, together with
 * the activity and target class given at construction. The static create method returns it typed
 * as the plain DialogInterface.OnClickListener, so it can be passed straight to dialog button
 * setters.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 转到对应的activity对话框
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Activity activity;
    /**
     * Raw Class forwarded unchanged to ErrorHandler; nothing in this class checks or uses it
     * otherwise.
     */
    private final Class targetClass;

    public ActivityClickListener(Activity activity, Class clazz) {
        this.activity = activity;
        this.targetClass = clazz;
    }

    public static DialogInterface.OnClickListener create(Activity activity, Class clazz) {
        if (PatchProxy.isSupport(new Object[]{activity, clazz}, null, changeQuickRedirect, true, "4b098af3b82535b66a4aea6d3bdf80d2", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, clazz}, null, changeQuickRedirect, true, "4b098af3b82535b66a4aea6d3bdf80d2");
        }
        return new ActivityClickListener(activity, clazz);
    }

    @Override
    public void onClick(DialogInterface dialogInt, int position) {
        if (PatchProxy.isSupport(new Object[]{dialogInt, new Integer(position)}, this, changeQuickRedirect, false, "c436efb379ddb8e95f5fb814fee89207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInt, new Integer(position)}, this, changeQuickRedirect, false, "c436efb379ddb8e95f5fb814fee89207");
            return;
        }
        // The result of a click, such as which position leads where, is decided by ErrorHandler.
        // This listener only forwards the clicked dialog and the position it received.
        ErrorHandler.onDialogClick(activity, targetClass, dialogInt, position);
    }

}
