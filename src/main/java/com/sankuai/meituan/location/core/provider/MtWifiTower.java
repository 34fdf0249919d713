/*
 * Builds one Wi-Fi entry in native memory, held by the long handle in nativePtr. The no-argument
 * constructor creates the native object. The setters then write its BSSID, SSID, connection flag,
 * RSSI and timestamp one field at a time, each only when NativeChecker.check passes for the
 * handle. The handle from getNativePtr is what MtWifiInfo.addWifiTower takes. finalize sends the
 * handle to native code for release.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtWifiTower {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, accessDispatch handles the call
     * and nothing in the Java body runs, not even the native call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Native handle. Java sets it only to 0, in the constructor; each setter and finalize checks
     * it through NativeChecker before calling native code.
     */
    private long nativePtr;

    public MtWifiTower() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c22d97bc56ae5f812bc37ad2e771345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c22d97bc56ae5f812bc37ad2e771345");
            // Returning here skips both the reset and nativeInitialize, so a redirected
            // construction leaves no native object behind this wrapper.
            return;
        }
        nativePtr = 0;
        // With a failed check the wrapper is never initialized, and every setter below then
        // depends on the per-handle check for nativePtr 0.
        if (NativeChecker.check("MtWifiTower#Constructor")) {
            nativeInitialize();
        }
    }

    public void setBssid(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2383ed6ca76a7c0afb403dedb47f1777", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2383ed6ca76a7c0afb403dedb47f1777");
        } else if (NativeChecker.check(nativePtr, "MtWifiTower#setBssid")) {
            nativeSetBssid(str);
        }
    }

    public void setSsid(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ddc1ced927218c3ee784aefe92f7b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ddc1ced927218c3ee784aefe92f7b4f");
            return;
        }
        // Same gate as the other setters; the early return above makes it the only path after a
        // non-redirected call.
        if (NativeChecker.check(nativePtr, "MtWifiTower#setSsid")) {
            nativeSetSsid(str);
        }
    }

    public void setConnected(boolean z) {
        // The redirect argument array stores the flag as a Byte, 1 for true and 0 for false, while
        // the native call below still receives the boolean.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdb40507c4477accf2ab85f20b2470b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdb40507c4477accf2ab85f20b2470b4");
        } else if (NativeChecker.check(nativePtr, "MtWifiTower#setConnected")) {
            nativeSetConnected(z);
        }
    }

    public void setRssi(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f23e54808daea12ccc32d851ceba874a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f23e54808daea12ccc32d851ceba874a");
        } else if (NativeChecker.check(nativePtr, "MtWifiTower#setRssi")) {
            // RSSI is passed through with no range check in Java.
            nativeSetRssi(i);
        }
    }

    public void setTimestamp(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20a8ff63f6c95a5d5beeeb06601b4529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20a8ff63f6c95a5d5beeeb06601b4529");
        } else if (NativeChecker.check(nativePtr, "MtWifiTower#setTimestamp")) {
            // The timestamp is stored as given; its unit and epoch are decided by native code.
            nativeSetTimestamp(j);
        }
    }

    public long getNativePtr() {
        // Plain accessor with no check, so it returns 0 for a wrapper whose initialization was
        // skipped.
        return nativePtr;
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d28ce334d8303ba365e383456cf3a5ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d28ce334d8303ba365e383456cf3a5ff");
        } else {
            // The native release depends on the same check as the setters; super.finalize runs
            // either way on the non-redirect path.
            if (NativeChecker.check(nativePtr, "MtWifiTower#finalize")) {
                nativeFinalize();
            }
            super.finalize();
        }
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    private native void nativeSetBssid(String str);

    private native void nativeSetConnected(boolean z);

    private native void nativeSetRssi(int i);

    private native void nativeSetSsid(String str);

    private native void nativeSetTimestamp(long j);
}
