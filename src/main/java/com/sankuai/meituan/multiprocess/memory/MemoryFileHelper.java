/*
 * Turns a byte array into a binder from which another process can read it back, and does the
 * reverse. createSharedBinder copies the bytes into a new MemoryFileWrapper and returns its binder
 * without releasing it, so the region stays alive in this process. readBytesFromBinder opens that
 * binder, copies the whole region into a fresh array, and releases its wrapper once it has opened.
 * Both name their regions with generateKey().
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.Logger2;

import java.util.concurrent.atomic.AtomicLong;

public class MemoryFileHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int pid = Process.myPid();
    /**
     * Starts at the wall-clock time at class load and advances atomically, so concurrent callers
     * get distinct keys.
     */
    private static final AtomicLong keyCounter = new AtomicLong(System.currentTimeMillis());

    public static IBinder createSharedBinder(byte[] bytes) {

        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dfa22b4176bba9e539106a1dce65bb4b", 4611686018427387904L)) {
            return (IBinder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dfa22b4176bba9e539106a1dce65bb4b");
        }
        IBinder binder = null;
        // Null or empty input yields null rather than an empty region; an allocation failure below
        // also yields null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        MemoryFileWrapper memoryFile = new MemoryFileWrapper(generateKey(), bytes.length);
        if (!memoryFile.isAvailable()) {
            return null;
        }
        try {
            memoryFile.write(bytes, 0, 0, bytes.length);
        } catch (Throwable e) {
            // On a failed write the region is freed before returning null; on success it stays
            // open, since the returned binder serves from it.
            memoryFile.release();
            Logger2.logThrowable("MCMemoryFileHelper", e);
            return null;
        }
        binder = memoryFile.getBinder();
        long cost = SystemClock.elapsedRealtime() - start;
        Logger2.logMessage("memtrace", "writeMemoryFile cost time:" + cost);
        return binder;
    }

    public static byte[] readBytesFromBinder(IBinder binder) {

        Object[] objArr = {binder};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "81fb95127e30d5b7bbe0b439b225c192", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "81fb95127e30d5b7bbe0b439b225c192");
        }
        // A dead or unresponsive binder is rejected before any remote call is made.
        if (binder == null || !binder.isBinderAlive() || !binder.pingBinder()) {
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        // The third argument, 1, reaches the implementation's binder constructor as its mode.
        MemoryFileWrapper memoryFile = new MemoryFileWrapper(binder, generateKey(), 1);
        if (!memoryFile.isAvailable()) {
            return null;
        }
        try {
            int size = memoryFile.getSize();
            byte[] bs = new byte[size];
            memoryFile.read(bs, 0, 0, size);
            long cost = SystemClock.elapsedRealtime() - start;
            Logger2.logMessage("memtrace", "readMemoryFile cost time:" + cost);
            return bs;
        } catch (Throwable e) {
            Logger2.logThrowable("MCMemoryFileHelper", e);
            return null;
        } finally {
            // Runs after success or failure; on the legacy path this also makes the creator
            // release its region, so such a binder serves only one read.
            memoryFile.release();
        }
    }

    private static String generateKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryFileHelper.changeQuickRedirect;
        // Adding 2 per call gives keys of the form ShareDataKey:<pid>:<n>, with n stepping by 2
        // from the seed, e.g. seed 1000 gives 1002, then 1004.
        return (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ec14547b2c454cc0e125df323ba27c14", 4611686018427387904L)) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ec14547b2c454cc0e125df323ba27c14") : "ShareDataKey:" + pid + ":" + keyCounter.addAndGet(2);
    }

}
