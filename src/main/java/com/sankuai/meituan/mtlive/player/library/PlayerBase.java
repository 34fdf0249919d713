/*
 * Abstract base for players that holds a status string, a prepared flag and the application
 * context, all set once by the constructor unless a patch takes over the call.
 */
package com.sankuai.meituan.mtlive.player.library;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PlayerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String status;
    private Context appContext;
    private boolean prepared;

    public PlayerBase(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to an installed hot-fix patch, if any.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7065262ce4b46fe2aaa4c79c273c19d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7065262ce4b46fe2aaa4c79c273c19d");
            // After a patched call, the fields keep their Java defaults: status and appContext are
            // null and prepared is false.
            return;
        }
        this.status = "none";
        this.prepared = false;
        // A null context throws NullPointerException here.
        this.appContext = context.getApplicationContext();
    }
}
