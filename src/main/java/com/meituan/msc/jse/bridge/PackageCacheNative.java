/*
 * Registers and removes bundles in a native cache through one lazily created shared instance. The
 * constructor binds a native peer with initHybrid, and baseAddOrRemoveNative checks its inputs
 * before calling the native add or remove. Loading the class first runs ReactBridge.staticInit,
 * before getInstance or the constructor can reach initHybrid. Remove results are mapped to the
 * codes declared here, while add returns the native int unchanged.
 */
package com.meituan.msc.jse.bridge;

import android.text.TextUtils;

import com.facebook.jni.HybridData;
import com.meituan.msc.jse.common.annotations.DoNotStrip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@DoNotStrip
public class PackageCacheNative {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads, ahead of any native call made by this class.
        ReactBridge.staticInit();
    }

    public static final int ERROR_CODE_SUCCESS = 0;

    /**
     * Returned by baseAddOrRemoveNative when the native remove reports false.
     */
    public static final int ERROR_CODE_REMOVE_FAILED = -1;

    /**
     * Returned when path or bundleId is empty; the check uses the literal 1, so both values must
     * stay equal.
     */
    public static final int ERROR_CODE_PARAS = 1;

    public static final int ERROR_CODE_BIZ_RUNTIME_DESTROY = 2;

    public static final int ERROR_CODE_NATIVE_NOT_DIO = 3;

    public static final int ERROR_CODE_NATIVE_IO_EXCEPTION = 4;
    /**
     * Native peer created in the constructor; the native methods below run against it.
     */
    private HybridData mHybridData;
    private static volatile PackageCacheNative instance;
    private static final String TAG = "PackageCacheNative";

    public static PackageCacheNative getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        //noinspection ConstantConditions
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "24b519ae19068aa2c24a30e482341de5", 4611686018427387904L)) {
            //noinspection ConstantConditions
            return (PackageCacheNative) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "24b519ae19068aa2c24a30e482341de5");
        }
        // The check without the lock skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances, and
        // volatile makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (PackageCacheNative.class) {
                if (instance == null) {
                    instance = new PackageCacheNative();
                }
            }
        }
        return instance;
    }

    public PackageCacheNative() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e500702c00414c1d6a8272d1c3fb372e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e500702c00414c1d6a8272d1c3fb372e");
            return;
        }
        this.mHybridData = initHybrid();
    }

    private static native HybridData initHybrid();

    private native int jniBaseServiceAdd(String path, String bundleId, String bundleVersion);

    private native boolean jniBaseServiceRemove(String bundleId);

    /**
     * Path must be non-empty even when removing, although only bundleId reaches the native remove;
     * bundleVersion is not checked. Example: isAdd false, bundleId "a", path "p" calls the native
     * remove, giving 0 if it reports true and -1 if false.
     */
    public int baseAddOrRemoveNative(boolean isAdd, String bundleId, String path, String bundleVersion) {
        Object[] objArr = {Byte.valueOf(isAdd ? (byte) 1 : (byte) 0), bundleId, path, bundleVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b70d64343583192c05acaf121a57540", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b70d64343583192c05acaf121a57540")).intValue();
        } else if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bundleId)) {
            return 1;
        } else {
            if (isAdd) {
                return jniBaseServiceAdd(path, bundleId, bundleVersion);
            }
            return !jniBaseServiceRemove(bundleId) ? -1 : 0;
        }
    }
}
