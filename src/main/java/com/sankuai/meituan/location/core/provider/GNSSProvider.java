/*
 * Keeps one process-wide GNSSProvider that passes GNSS status updates to native code. The native
 * handle starts at zero, is set through setNativePtr and cleared by destroy; onGnssStatusChanged
 * forwards its argument only when NativeChecker accepts that handle.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class GNSSProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile GNSSProvider instance = null;
    private static final String TAG = "GNNSProvider ";
    private long nativePtr;

    public GNSSProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1e061000f7bc5a82230c5d6bb2d00ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1e061000f7bc5a82230c5d6bb2d00ba");
            return;
        }
        nativePtr = 0;
    }

    public static GNSSProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "381e5993c9db2ace33228d0c7f98110f", 4611686018427387904L)) {
            return (GNSSProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "381e5993c9db2ace33228d0c7f98110f");
        }
        // The second null check inside the lock stops two racing callers from each creating an
        // instance.
        if (instance == null) {
            synchronized (GNSSProvider.class) {
                if (instance == null){
                    instance = new GNSSProvider();
                }
            }
        }
        return instance;
    }

    private void setNativePtr(long ptr) {
        if (PatchProxy.isSupport(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "7ee6093463949d8d5002f0839900d626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "7ee6093463949d8d5002f0839900d626");
            return;
        }
        nativePtr = ptr;
    }

    private void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e844696b4e9f8db31227d3f5b7c1658d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e844696b4e9f8db31227d3f5b7c1658d");
            return;
        }
        // After this, onGnssStatusChanged checks a zero handle.
        nativePtr = 0;
    }

    /**
     * The argument is forwarded unchanged; the stored handle is only checked, not passed along.
     */
    public void onGnssStatusChanged(long ptr) {
        if (PatchProxy.isSupport(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "fb1114f97c856ff927acad130f9ca2d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "fb1114f97c856ff927acad130f9ca2d6");
            return;
        }
        if (!NativeChecker.check(nativePtr, "GNSSProvider#onGnssStatusChanged")) {
            return;
        }
        nativeOnGnssStatusChanged(ptr);
    }

    private native void nativeOnGnssStatusChanged(long ptr);
}
