/*
 * Base lifecycle hook for one app service: subclasses override onCreate, onConfig and onDestroy to
 * start or stop their service. The versions here only run the patch check, and onPreCreate also
 * stamps the current wall-clock time.
 */
package com.sankuai.mhotel.egg.service.appswitcher.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppSwitcher {
    /**
     * Static patch slot read by the guarded methods. When PatchProxy.isSupport accepts it for a
     * method, accessDispatch runs the patch in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mCreateStartTime;

    public void onPreCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69e7066be9c759741ecc0d2c08620bd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69e7066be9c759741ecc0d2c08620bd7");
            return;
        }
        // Epoch milliseconds from System.currentTimeMillis. This is only reached when no patch
        // took over above.
        this.mCreateStartTime = System.currentTimeMillis();
    }

    public void onCreate(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb5cf4eee16d379364f6af35554e1bfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb5cf4eee16d379364f6af35554e1bfa");
        }
    }

    public void onConfig(Context context) {
    }

    public void onPostCreate() {
    }

    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49c632e298a684a287ca82cc10708dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49c632e298a684a287ca82cc10708dd2");
        }
    }

    /**
     * Returns true unconditionally. ABTestSwitcher, AISpeechSwitcher and AnalyseSwitcher do not
     * override it.
     */
    public boolean assetMainThread() {
        return true;
    }
}
