/*
 * Captures a fragment, a parameter map, a name string and a File so that running the task passes
 * all four to the fragment's static runSaveFile. The create factory and run both check the static
 * changeQuickRedirect hook through PatchProxy before doing their own work. Each uses the plain
 * path only when no patch claims the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

// Task forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class SaveFileRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * Fields are declared in a different order from the constructor parameters. The constructor
     * and runSaveFile both use the order params, name, file.
     */
    private final File file;
    private final String name;
    /**
     * Stored by reference, so edits the caller makes to the map before run executes reach
     * runSaveFile.
     */
    private final HashMap params;

    public SaveFileRunnable(FaceDetectionSubFragment2 fragment, HashMap params, String name, File file) {
        this.fragment = fragment;
        this.params = params;
        this.name = name;
        this.file = file;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment, HashMap params, String name, File file) {
        // Array order follows the create signature: fragment, params, name, file.
        Object[] objArr = {fragment, params, name, file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "3982a0f5c945c7124a618b9005720b78", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "3982a0f5c945c7124a618b9005720b78");
        }
        return new SaveFileRunnable(fragment, params, name, file);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "70c711ef1b7d10db32b77b01d7f52753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "70c711ef1b7d10db32b77b01d7f52753");
        } else {
            // Passes the captured values in constructor order, not field declaration order.
            FaceDetectionSubFragment2.runSaveFile(this.fragment, this.params, this.name, this.file);
        }
    }
}
