/*
 * Wraps a support ActionBar in an ActionBarHolderImpl and gives it the library's left-arrow
 * drawable as the home-as-up indicator, so every holder made by bind starts with the same back
 * icon.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionBarHolderBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActionBarHolderBinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88d365b2052ab2b438465cc4da20b8cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88d365b2052ab2b438465cc4da20b8cb", new Class[0], Void.TYPE);
        }
    }

    public static ActionBarHolder bind(@NonNull Context context, @NonNull ActionBar actionBar) {
        ActionBarHolderImpl actionBarHolderImpl;
        if (PatchProxy.isSupport(new Object[]{context, actionBar}, null, changeQuickRedirect, true, "52b14b0b98069c7212e51bcf447e62da", 4611686018427387904L, new Class[]{Context.class, ActionBar.class}, ActionBarHolder.class)) {
            return (ActionBarHolder) PatchProxy.accessDispatch(new Object[]{context, actionBar}, null, changeQuickRedirect, true, "52b14b0b98069c7212e51bcf447e62da", new Class[]{Context.class, ActionBar.class}, ActionBarHolder.class);
        }
        actionBarHolderImpl = new ActionBarHolderImpl(context, actionBar);
        // The drawable is loaded through the passed context's resources, so the density-specific
        // version for that context is used, and it is set before the holder is returned so it is
        // in place from the first display.
        actionBarHolderImpl.setHomeAsUpIndicator(context.getResources().getDrawable(R.drawable.commonui_action_bar_ic_arrow_left));
        return actionBarHolderImpl;
    }
}
