/*
 * Abstract base for player libraries that holds the application context, an engine name that
 * starts as none, and a prepared flag that starts false, all private with no accessors here.
 */
package com.sankuai.meituan.mtlive.player.library;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PlayerLibraryBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context appContext;
    private String engineName;
    private boolean prepared;

    public PlayerLibraryBase(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a7065262ce4b46fe2aaa4c79c273c19d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a7065262ce4b46fe2aaa4c79c273c19d");
            return;
        }
        engineName = "none";
        prepared = false;
        // Stores the application-wide context rather than the one passed in, so a passed Activity
        // is not kept; a null context throws NullPointerException here.
        appContext = context.getApplicationContext();
    }

}
