/*
 * Moves a Bundle between processes without sending oversized binder payloads. The sender calls
 * maybeWriteBundleToShareBuffer: if the parceled bundle exceeds BundleUtil.LIMIT_SIZE, its bytes
 * go into a memory file, and a new Bundle carries only the returned IBinder under KEY. The
 * receiver calls maybeReadShareBufferToBundle, which looks for KEY, reads the bytes back through
 * MCMemoryFileHelper and rebuilds the Bundle with BundleUtil.bytesToBundle. Small bundles pass
 * through both methods unchanged.
 */
package com.meituan.doraemon.process.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;

import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleTransfer {
    /**
     * Key under which the memory-file binder travels; both methods must use the same value for the
     * round trip to work.
     */
    public static String KEY = "MCBundle$Key";

    public static String TAG = "BundleTransfer";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 传输较大的bundle，以防造成crash
     */
    public static Bundle maybeWriteBundleToShareBuffer(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = BundleTransfer.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "e19974df468c3bb85bc6d0cc8f55772b",
                4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(params, null, redirect, true,
                    "e19974df468c3bb85bc6d0cc8f55772b");
        }
        if (bundle == null) {
            return null;
        }
        long time = SystemClock.elapsedRealtime();
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parcel.writeBundle(bundle);
        try {
            int realSize = parcel.dataSize();
            // In debug builds a bundle over MAX_LIMIT_SIZE (3,145,728 bytes) throws instead of
            // being sent; the finally block still recycles the parcel.
            if (MCDebug.isDebug() && realSize > BundleUtil.MAX_LIMIT_SIZE) {
                throw new MCTransactionTooLargeException("传输的数据超过了3M");
            }
            // Example: a 600,000-byte parcel exceeds LIMIT_SIZE of 500,000 and is replaced by a
            // binder bundle, while a 400,000-byte one is returned as the original bundle.
            if (realSize > BundleUtil.LIMIT_SIZE) {
                // 数据过大时写入共享内存，只传递对应的binder
                try {
                    IBinder iBinder = MCMemoryFileHelper.writeMemoryFile(parcel.marshall());
                    // If writing fails, either with a null binder or an exception, bundle still
                    // refers to the original and is returned unchanged.
                    if (iBinder != null) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putBinder(KEY, iBinder);
                        bundle = bundle1;
                    } else {
                        MCLog.codeLog(KEY, "maybeWriteBundleToShareBuffer：写入失败");
                    }
                } catch (Throwable e) {
                    MCLog.codeLog(TAG, e.getCause() != null ? e.getCause() : new Throwable(e.getMessage()));
                }
                // Value 1 marks a large send; the reading side reports 0 under the same metric
                // name.
                MCMetricsData.obtain().addValue("MC_BIG_DATA_SEND_RECEIVER", 1).send();
            }
        } finally {
            parcel.recycle();
        }
        long cost = SystemClock.elapsedRealtime() - time;
        MCLog.i(TAG, "cost time = " + cost);
        return bundle;
    }

    public static Bundle maybeReadShareBufferToBundle(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = BundleTransfer.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "f3fc2162ba6284f96d236d5d76dee83a",
                4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(params, null, redirect, true,
                    "f3fc2162ba6284f96d236d5d76dee83a");
        }
        if (bundle == null) {
            return null;
        }
        IBinder iBinder = bundle.getBinder(KEY);
        if (iBinder != null) {
            // KEY is removed before reading, so if the read throws, the caller gets the original
            // bundle without the binder entry.
            bundle.remove(KEY);
            try {
                byte[] data = MCMemoryFileHelper.readMemoryFile(iBinder);
                bundle = BundleUtil.bytesToBundle(data);
                // A null or empty read leaves bundle as the empty Bundle that bytesToBundle
                // returns, and this case is only logged.
                if (data != null && data.length != 0) {
                    MCMetricsData.obtain().addValue("MC_BIG_DATA_SEND_RECEIVER", 0).send();
                } else {
                    MCLog.codeLog(KEY, "maybeReadShareBufferToBundle：读取失败");
                }
            } catch (Throwable t) {
                MCLog.codeLog(TAG, t.getCause() != null ? t.getCause() : new Throwable(t.getMessage()));
            }
        }
        return bundle;
    }
}
