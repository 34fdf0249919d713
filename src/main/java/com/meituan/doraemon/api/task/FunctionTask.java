/*
 * Bundles one module call (target module, method key, arguments and result callback) into a
 * Runnable, so a scheduler can run the call on whichever thread it picks; run hands the three
 * values to the module's invoke.
 */
package com.meituan.doraemon.api.task;

import android.support.annotation.NonNull;

import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FunctionTask implements Cloneable, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be set before scheduling, because scheduleTask reads its schedule mode and run calls
     * invoke on it.
     */
    @NonNull
    public MCBaseModule baseModule;
    public String methodKey;
    public IModuleResultCallback callback;
    public IModuleMethodArgumentMap params;


    @Override
    public void run() {
        // When PatchProxy reports a replacement for this method, accessDispatch runs the
        // replacement and the normal body is skipped; the same guard opens each method and
        // constructor in the task and thread code.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea59b1e9b80e1822ec0ad67cf70a2023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea59b1e9b80e1822ec0ad67cf70a2023");
            return;
        }
        baseModule.invoke(methodKey, params, callback);
    }
}
