/*
 * Gives passport code two shared services: running a task on the Android main thread, and opening
 * the CIP storage area named "homepage_passport". runOnMainThread posts through a Handler bound to
 * the main Looper when called from another thread, and runs the task inline otherwise.
 * getCipStorageCenter returns null instead of throwing when the storage cannot be opened.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportMainHelper {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main Looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(@NonNull Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect redirect = PassportMainHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "930d4bc6fe1dab87b6e2926fcd624d08",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "930d4bc6fe1dab87b6e2926fcd624d08");
            return;
        }
        // On the main thread the task finishes before this call returns; from other threads it is
        // only queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static CIPStorageCenter getCipStorageCenter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PassportMainHelper.changeQuickRedirect;
        CIPStorageCenter storageCenter = null;
        if (PatchProxy.isSupport(args, null, redirect, true, "6e2952a38cfd2020388bee3fcbe7ebbe",
                4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(args, null, redirect, true,
                    "6e2952a38cfd2020388bee3fcbe7ebbe");
        }
        try {
            storageCenter = CIPStorageCenter.instance(ContextHolder.getContext(), "homepage_passport", 2);
        } catch (Throwable e) {
            LogUtils2.log("getPassportCip","e ="+e.getMessage(),"");
        }
        return storageCenter;
    }
}
