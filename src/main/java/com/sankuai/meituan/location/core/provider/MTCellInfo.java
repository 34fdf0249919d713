/*
 * Wraps a native cell-info object. The constructor asks native code to initialize it, addCellTower
 * passes cell tower handles to it, and finalize releases it when the wrapper is garbage-collected;
 * getNativePtr exposes the handle to other code.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MTCellInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long nativePtr;

    public MTCellInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16256e74041621ae52afef18652f5efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16256e74041621ae52afef18652f5efc");
            return;
        }

        // The field is zeroed first, so it has a defined value even when the check fails and
        // nativeInitialize is never called.
        nativePtr = 0;
        if (!NativeChecker.check("MTCellInfo#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void addCellTower(long cellTower) {
        if (PatchProxy.isSupport(new Object[]{new Long(cellTower)}, this, changeQuickRedirect, false, "99ad07c235dc2a79675b683b34c30b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cellTower)}, this, changeQuickRedirect, false, "99ad07c235dc2a79675b683b34c30b5b");
            return;
        }
        // Towers are added only when the stored handle passes the check; otherwise the call does
        // nothing.
        if (!NativeChecker.check(nativePtr, "MTCellInfo#addCellTower")) {
            return;
        }
        nativeAddCellTower(cellTower);
    }

    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62a414d4827c1529bd4d8b0daa0547a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62a414d4827c1529bd4d8b0daa0547a6");
            return;
        }

        // nativeFinalize runs without a handle check, even when nativeInitialize was skipped.
        nativeFinalize();
        super.finalize();
    }

    private native void nativeInitialize();

    private native void nativeAddCellTower(long cellTower);

    private native void nativeFinalize();
}
