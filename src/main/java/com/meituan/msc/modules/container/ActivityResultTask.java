/*
 * Captures an AppContainer together with two int values and an Intent, so the call to
 * AppContainer.dispatchActivityResult can be deferred and run later as a Runnable. The static
 * create factory and run each consult the shared static changeQuickRedirect through PatchProxy
 * first. Only when that check does not take over does create build the task, or run forward the
 * stored values unchanged.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityResultTask implements Runnable {
    /**
     * Static, so create and run on every instance share it; PatchProxy receives it on each call to
     * decide whether to redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContainer container;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultTask(AppContainer appContainer, int i, int i2, Intent intent) {
        container = appContainer;
        requestCode = i;
        resultCode = i2;
        data = intent;
    }

    public static Runnable create(AppContainer appContainer, int i, int i2, Intent intent) {
        // The ints are boxed to Integer because PatchProxy takes the arguments as one Object
        // array.
        Object[] objArr = {appContainer, new Integer(i), new Integer(i2), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns true, accessDispatch's result is cast to Runnable and returned,
        // so no ActivityResultTask is built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6fb383ebb7d703ae29c59ca68a5f7927", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6fb383ebb7d703ae29c59ca68a5f7927");
        }
        return new ActivityResultTask(appContainer, i, i2, intent);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b20e6a86082c0db1b58ff54623ffea89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b20e6a86082c0db1b58ff54623ffea89");
        } else {
            // The fields are passed in constructor order, so dispatchActivityResult gets exactly
            // the values captured at creation.
            AppContainer.dispatchActivityResult(container, requestCode, resultCode, data);
        }
    }
}
