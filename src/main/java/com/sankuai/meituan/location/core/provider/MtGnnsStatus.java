/*
 * Wraps a native collection of satellite readings. The constructor creates the native object only
 * when NativeChecker allows it, addGnnsTower hands over one reading by its native handle, and
 * finalize frees the object. Each method first offers the call to the hot-patch dispatcher.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtGnnsStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 when the constructor skips nativeInitialize. addGnnsTower passes it to NativeChecker
     * before any native call, and finalize frees the object only when this field is non-zero.
     */
    private long nativePtr;

    public MtGnnsStatus() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, redirect, false, "36a89de78c1c7f8e0065238c9d258dc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "36a89de78c1c7f8e0065238c9d258dc5");
            return;
        }
        this.nativePtr = 0L;
        // If the checker refuses, the object has no native counterpart, and later calls depend on
        // the pointer checks.
        if (!NativeChecker.check("MtGnnsStatus#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void addGnnsTower(long towerPtr) {
        Object[] args = {new Long(towerPtr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4dd5cc6f90fe55388d709e237066960a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4dd5cc6f90fe55388d709e237066960a");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsStatus#addGnnsTower")) {
        } else {
            // Reached only when the check on this object's own handle passes, otherwise the call
            // does nothing. No check is made here on towerPtr itself.
            nativeAddGnnsTower(towerPtr);
        }
    }

    public long getNativePtr() {
        return this.nativePtr;
    }

    private native void nativeAddGnnsTower(long towerPtr);

    private native void nativeFinalize();

    private native void nativeInitialize();

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7a1426d4b54981264c2df7690a78cff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7a1426d4b54981264c2df7690a78cff1");
        } else {
            if (this.nativePtr != 0L) {
                nativeFinalize();
                // Resetting the field after the free makes a repeated finalize skip
                // nativeFinalize.
                this.nativePtr = 0L;
            }
            super.finalize();
        }
    }
}
