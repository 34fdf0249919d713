/*
 * Wraps a Wi-Fi scan list that lives in native memory, identified by the long handle in nativePtr.
 * A list is either created empty in native code or built around a handle the caller already holds;
 * Wi-Fi entries are then added by their own handles. Per-entry data (BSSID, SSID, RSSI, age) and
 * list-wide data (count, connection flag, list age) come back by index through native calls. Every
 * method first offers the call to PatchProxy, and finalize hands the handle to native code for
 * release.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtWifiInfo {
    /**
     * Shared by all methods: when PatchProxy.isSupport reports a redirect for a call,
     * accessDispatch runs instead and the Java body is skipped, including every native call in it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handle to the native list. Java assigns it only in the constructors; the gated methods and
     * finalize pass it to NativeChecker.check before touching native code.
     */
    private long nativePtr;

    public MtWifiInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a redirect the constructor returns at once, so nativeInitialize is never called and
        // nativePtr keeps its default of 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42a0076e02b1fdc78870dcff9f21c778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42a0076e02b1fdc78870dcff9f21c778");
            return;
        }
        nativePtr = 0;
        // The native list is set up only when the check for this tag passes; otherwise the object
        // is left with nativePtr at 0.
        if (NativeChecker.check("MtWifiInfo#Constructor")) {
            nativeInitialize();
        }
    }

    /**
     * Wraps a handle the caller already has, with no native initialization. finalize later calls
     * nativeFinalize for this handle whenever its check passes, so the wrapper takes part in
     * releasing it.
     */
    public MtWifiInfo(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8bed279c7cb5233e1bdcd46b913cffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8bed279c7cb5233e1bdcd46b913cffe");
            return;
        }
        nativePtr = 0;
        nativePtr = j;
    }

    /**
     * Takes a raw long handle rather than an MtWifiTower object; MtWifiTower exposes its handle
     * through getNativePtr.
     */
    public void addWifiTower(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e30d70bd35abccd30c3b5ebd3fe9d69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e30d70bd35abccd30c3b5ebd3fe9d69");
        } else if (NativeChecker.check(nativePtr, "MtWifiInfo#addWifiTower")) {
            nativeAddWifiTower(j);
        }
    }

    /**
     * Returns the handle as it stands, which is 0 when the constructor skipped initialization.
     */
    public long getNativePtr() {
        return nativePtr;
    }

    public int getWifiCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6bb0076e56363f7f211bff763ed29ae5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6bb0076e56363f7f211bff763ed29ae5")).intValue();
        }
        // The reads have no NativeChecker gate: they call native code directly, whatever nativePtr
        // holds.
        return nativeGetWifiCount();
    }

    public int getWifiAge(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7e7271a1663b4b9770774d71391df0b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7e7271a1663b4b9770774d71391df0b")).intValue();
        }
        // Java does no range check on i before passing it to native code. The same holds for
        // getBssid, getSsid and getRssi.
        return nativeGetWifiAge(i);
    }

    public String getBssid(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcf0d25c861939b28d1609f4dd136038", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcf0d25c861939b28d1609f4dd136038");
        }
        return nativeGetBssid(i);
    }

    public String getSsid(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d645f6c33c401f8179d4fd4f660feb89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d645f6c33c401f8179d4fd4f660feb89");
        }
        return nativeGetSsid(i);
    }

    public boolean hasConnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11f18d02bd3fab8b22b19ea2e7964394", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11f18d02bd3fab8b22b19ea2e7964394")).booleanValue();
        }
        // A list-wide flag, not tied to an index, read straight from native code.
        return nativeHasConnected();
    }

    public int getRssi(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8c9b94dd6aa5e1767932903d7b5445a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8c9b94dd6aa5e1767932903d7b5445a")).intValue();
        }
        return nativeGetRssi(i);
    }

    public int getWifiListAge() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f496c7e850edcef1571f4e1fb887cfc6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f496c7e850edcef1571f4e1fb887cfc6")).intValue();
        }
        // Age of the list as a whole, as opposed to getWifiAge, which reads one entry.
        return nativeGetWifiListAge();
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "076c7ba1eec553f1a2fb0bc322ebed47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "076c7ba1eec553f1a2fb0bc322ebed47");
        } else {
            // Native release runs only if the check passes for the current handle; with nativePtr
            // at 0 the outcome depends on that check.
            if (NativeChecker.check(nativePtr, "MtWifiInfo#finalize")) {
                nativeFinalize();
            }
            // super.finalize is reached only on the non-redirect path, after the native release
            // attempt.
            super.finalize();
        }
    }

    private native void nativeAddWifiTower(long j);

    private native void nativeFinalize();

    private native String nativeGetBssid(int i);

    private native int nativeGetRssi(int i);

    private native String nativeGetSsid(int i);

    private native int nativeGetWifiAge(int i);

    private native int nativeGetWifiCount();

    private native int nativeGetWifiListAge();

    private native boolean nativeHasConnected();

    private native void nativeInitialize();
}
