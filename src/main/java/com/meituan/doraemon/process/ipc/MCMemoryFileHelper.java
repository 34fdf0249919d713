/*
 * Moves byte arrays between processes through a shared memory file. The writer copies bytes into a
 * new memory file and hands back a binder for it, and the reader wraps a received binder, copies
 * the whole file into a new array and releases its handle. Both methods return null instead of
 * throwing when input is empty, the binder is dead, the file is not valid, or any Throwable occurs
 * while copying.
 */
package com.meituan.doraemon.process.ipc;

import android.os.IBinder;
import android.os.SystemClock;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.storage.cache.MCMemoryFileCompat;

public class MCMemoryFileHelper {
    private static final String TAG = "MCMemoryFileHelper";

    public static IBinder writeMemoryFile(byte[] bytes) {
        // Null or zero-length input returns null at once, so no memory file is ever created for
        // empty data.
        if (bytes != null && bytes.length > 0) {
            final long startTime = SystemClock.elapsedRealtime();
            // A fresh key from genKey names the file, and its size is exactly the payload length.
            MCMemoryFileCompat mcMemoryFileCompat = new MCMemoryFileCompat(MCCacheManager.genKey(), bytes.length);
            if (!mcMemoryFileCompat.isValide()) {
                return null;
            }
            try {
                mcMemoryFileCompat.writeBytes(bytes, 0, 0, bytes.length);
            } catch (Throwable e) {
                // On a failed write the file is released before returning null, because no binder
                // will be handed out for it.
                mcMemoryFileCompat.release();
                MCLog.codeLog(TAG, e);
                return null;
            }
            // On success the file is not released here; its binder is the result the caller passes
            // on.
            IBinder iBinder = mcMemoryFileCompat.obtainBinder();
            MCLog.i("yheng", "writeMemoryFile cost time:" + (SystemClock.elapsedRealtime() - startTime));
            return iBinder;
        }
        return null;
    }

    public static byte[] readMemoryFile(IBinder iBinder) {
        // The binder must be alive and answer a ping before it is wrapped; otherwise null is
        // returned.
        if (iBinder != null && iBinder.isBinderAlive() && iBinder.pingBinder()) {
            final long startTime = SystemClock.elapsedRealtime();
            MCMemoryFileCompat mcMemoryFileCompat = new MCMemoryFileCompat(iBinder, MCCacheManager.genKey(), 1);
            if (!mcMemoryFileCompat.isValide()) {
                return null;
            }
            byte[] bytes;
            try {
                // The array is sized from the file's own length, so the reader needs no separate
                // size value.
                int len = mcMemoryFileCompat.getFileLength();
                bytes = new byte[len];
                mcMemoryFileCompat.readBytes(bytes, 0, 0, len);
                MCLog.i("yheng", "readMemoryFile cost time:" + (SystemClock.elapsedRealtime() - startTime));
            } catch (Throwable e) {
                MCLog.codeLog(TAG, e);
                return null;
            } finally {
                // The finally block releases the handle on both success and failure; the returned
                // array is already filled by then.
                mcMemoryFileCompat.release();
            }
            return bytes;
        } else {
            return null;
        }
    }
}
