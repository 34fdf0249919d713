/*
 * Lets large Bundles cross processes by swapping their payload for a binder backed by shared
 * memory. The sender calls writeToSharedMemory, which parcels the Bundle to measure it and, above
 * ParcelUtils.SHARE_THRESHOLD, returns a new Bundle holding only that binder under KEY. The
 * receiver calls readFromSharedMemory, which finds the key, reads the bytes back and rebuilds the
 * Bundle. Smaller Bundles pass through both methods unchanged.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.memory.MemoryFileHelper;

public class BundleTransfer {

  public static ChangeQuickRedirect changeQuickRedirect;
  public static String TAG = "BundleTransfer";
  /**
   * Marks a Bundle whose payload lives in shared memory; sender and receiver must use the same
   * key.
   */
  public static String KEY = "MCBundle$Key";

  /**
   * 如果需要，把bundle内容保存到共享内存
   *
   * @param bundle 传输的数据
   */
  public static Bundle writeToSharedMemory(Bundle bundle) {
    // When a patch is registered for this method, PatchProxy runs it and the body below is
    // skipped.
    if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, "988de35e9f397576bcbb8d20eb0271d8", 4611686018427387904L)) {
      return (Bundle) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, "988de35e9f397576bcbb8d20eb0271d8");
    }

    if (bundle == null) {
      return null;
    }
    long time = SystemClock.elapsedRealtime();
    Parcel parcel = Parcel.obtain();
    parcel.setDataPosition(0);
    parcel.writeBundle(bundle);
    int dataSize = parcel.dataSize();
    try {
      // Only debug builds reject payloads above MAX_DATA_SIZE (3145728 bytes); the exception
      // escapes to the caller after the finally block recycles the parcel.
      if (MultiProcessEnv.getConfig().isDebug()) {
        if (dataSize > ParcelUtils.MAX_DATA_SIZE) {
          throw new OversizeException("传输的数据超过了3M");
        }
      }
      // Example: a 600000-byte Bundle exceeds 500000 and goes to shared memory, while a
      // 400000-byte one is returned unchanged.
      if (dataSize > ParcelUtils.SHARE_THRESHOLD) {
        try {
          byte[] bundleBytes = parcel.marshall();
          IBinder binder = MemoryFileHelper.createSharedBinder(bundleBytes);
          if (binder == null) {
            Logger2.e(KEY, "maybeWriteBundleToShareBuffer：写入失败");
          } else {
            Bundle bundleBigData = new Bundle();
            bundle = bundleBigData;
            bundleBigData.putBinder(KEY, binder);
          }
        } catch (Throwable e) {
          // Errors are logged and swallowed, just as a null binder is, so the caller still gets
          // the original Bundle.
          Logger2.logThrowable(TAG, e.getCause() != null ? e.getCause() : new Throwable(e.getMessage()));
        }
        MetricsReporter.getInstance().addValue("MP_BIG_DATA_SEND_RECEIVER", 1).report();
      }
    } finally {
      parcel.recycle();
    }
    Logger2.log(TAG, "cost time = " + (SystemClock.elapsedRealtime() - time));
    return bundle;
  }

  /**
   * 如果bundle被写入共享内存，则把内容重新反序列化，用于接收
   *
   * @param bundle 传输的数据
   */
  public static Bundle readFromSharedMemory(Bundle bundle) {
    if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, "07d1b8f89bebae510cf1629948595dd1", 4611686018427387904L)) {
      return (Bundle) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, "07d1b8f89bebae510cf1629948595dd1");
    }

    if (bundle == null) {
      return null;
    }
    IBinder binder = bundle.getBinder(KEY);
    if (binder != null) {
      // The key is removed from the caller's Bundle first; if reading throws, that stripped Bundle
      // is returned.
      bundle.remove(KEY);
      try {
        byte[] bytes = MemoryFileHelper.readBytesFromBinder(binder);
        // toBundle yields an empty Bundle for null or empty bytes, so a failed read returns an
        // empty Bundle, not null.
        bundle = ParcelUtils.toBundle(bytes);
        if (bytes == null || bytes.length == 0) {
          Logger2.e(KEY, "maybeReadShareBufferToBundle：读取失败");
        } else {
          MetricsReporter.getInstance().addValue("MP_BIG_DATA_SEND_RECEIVER", 0).report();
        }
      } catch (Throwable e) {
        Logger2.logThrowable(TAG, e.getCause() != null ? e.getCause() : new Throwable(e.getMessage()));
      }
    }
    return bundle;
  }
}
