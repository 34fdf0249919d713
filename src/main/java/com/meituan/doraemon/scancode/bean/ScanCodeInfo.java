/*
 * Pairs an Intent with a result key string; both are set once by the constructor and can only be
 * read afterwards through the two getters.
 */
package com.meituan.doraemon.scancode.bean;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanCodeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Intent mIntent;
    private String mResultKey;

    public ScanCodeInfo(Intent intent, String resultKey) {
        Object[] args = {intent, resultKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it instead and both
        // fields are left unassigned here.
        if (PatchProxy.isSupport(args, this, redirect, false, "9b0b27cfa14e0ef917f38de8c39c4590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9b0b27cfa14e0ef917f38de8c39c4590");
            return;
        }
        this.mIntent = intent;
        this.mResultKey = resultKey;
    }

    public Intent getIntent() {
        return this.mIntent;
    }

    public String getResultKey() {
        return this.mResultKey;
    }
}
