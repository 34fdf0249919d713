/*
 * Holds an Intent paired with a result key string, set once in the constructor and read back
 * through two getters. The constructor first lets PatchProxy take over the call, which skips the
 * field assignments.
 */
package com.meituan.doraemon.api.bean;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanCodeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Intent mIntent;
    private String mResultKey;

    public ScanCodeInfo(Intent intent, String resultKey) {
        if (PatchProxy.isSupport(new Object[]{intent, resultKey}, this, changeQuickRedirect, false, "96ba024788b65a43a2b560ea66d13ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, resultKey}, this, changeQuickRedirect, false, "96ba024788b65a43a2b560ea66d13ba0");
            return;
        }

        // Neither value is checked, so a null passes through to the getters unchanged.
        this.mIntent = intent;
        this.mResultKey = resultKey;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getResultKey() {
        return mResultKey;
    }
}
