/*
 * Lets two processes share bytes through an Android SharedMemory region. The creating process
 * builds and maps a named region and hands out an IMCMemoryFile binder from getBinder. The other
 * process passes that binder to the second constructor, fetches the region through getShareFile
 * and maps it read-write or read-only. Both sides then copy bytes through the mapped ByteBuffer
 * with read and write, bounded by the size captured at construction. On the receiving side,
 * release2 first asks the owner over the binder to release, then unmaps and closes its own copy.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IMCMemoryFile;
import com.sankuai.meituan.multiprocess.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Each constructor and method starts with a PatchProxy check: when it reports a redirect, the call
 * goes to accessDispatch and the body below is skipped.
 */
@RequiresApi (Build.VERSION_CODES.O_MR1)
public class SharedMemoryFile implements MemoryFileAccess {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Null whenever no region is held: after a failed create, map or fetch, and after release2.
    // While it is non-null, buffer is mapped.
    private SharedMemory sharedMemory;

    // Byte length used for the bounds checks in read and write; it stays 0 if construction fails,
    // so every non-empty transfer is rejected.
    private int size;

    // Read and write set its position before each transfer because get and put advance it.
    private ByteBuffer buffer;

    // Set only on the receiving side; the creating side leaves it null, so its release2 makes no
    // binder call.
    private IMCMemoryFile binder;
    public static String TAG = "MCMemoryFile";

    public SharedMemoryFile(@NonNull String name, int length) {
        if (PatchProxy.isSupport(new Object[]{name, length}, this, changeQuickRedirect, false, "045418311b90059d079bf279a58b7c6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, length}, this, changeQuickRedirect, false, "045418311b90059d079bf279a58b7c6f");
            return;
        }
        try {
            // If create succeeds but mapping throws, the region exists without a buffer. The catch
            // closes it and clears sharedMemory, so isAvailable reports false.
            sharedMemory = SharedMemory.create(name, length);
            buffer = sharedMemory.mapReadWrite();
            this.size = length;
        } catch (ErrnoException e) {
            if (sharedMemory != null) {
                sharedMemory.close();
                sharedMemory = null;
            }
            // Logs the cause of the ErrnoException, or a new Throwable naming the region when
            // there is no cause.
            Logger2.error(TAG, e.getCause() == null ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    // Receiving side: parcelable is the binder that getBinder returned in the other process.
    public SharedMemoryFile(IBinder parcelable, @NonNull String name, int mode) {
        if (PatchProxy.isSupport(new Object[]{parcelable, name, new Integer(mode)}, this, changeQuickRedirect, false, "9cb481284ccd24391ea234f94f0f4562", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcelable, name, new Integer(mode)}, this, changeQuickRedirect, false, "9cb481284ccd24391ea234f94f0f4562");
            return;
        }
        try {
            binder = IMCMemoryFile.Stub.asInterface(parcelable);
            sharedMemory = binder.getShareFile();
            // When the peer holds no region, this object stays unavailable, with size 0 and no
            // buffer.
            if (sharedMemory == null) {
                return;
            }
            size = sharedMemory.getSize();
            // mode 1 maps the shared memory read-only
            if (mode == 1) {
                buffer = sharedMemory.mapReadOnly();
            } else {
                buffer = sharedMemory.mapReadWrite();
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, e);
        } catch (ErrnoException e) {
            if (sharedMemory != null) {
                sharedMemory.close();
                sharedMemory = null;
            }
            Logger2.error(TAG, e);
        }

    }

    @Override
    public int read(byte[] b, int off, int dstOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(off), new Integer(dstOffset), new Integer(count)}, this, changeQuickRedirect, false, "bf7d3ded7b2632a67fcba3372995ae1b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{b, new Integer(off), new Integer(dstOffset), new Integer(count)}, this, changeQuickRedirect, false, "bf7d3ded7b2632a67fcba3372995ae1b")).intValue();
        }
        // off is the position in the shared memory and dstOffset the index in b; any out-of-range
        // value returns 0 without copying. For example, with size 100, off 90 and count 20, the
        // check count > size - off (20 > 10) fails the read.
        if (dstOffset < 0 || dstOffset > b.length || count < 0 || count > b.length - dstOffset || off < 0 || off > size
                || count > size - off) {
            return 0;
        }
        if (buffer != null) {
            buffer.position(off);
            buffer.get(b, dstOffset, count);
        } else {
            // With no mapping nothing is copied, so 0 is reported instead of the requested count.
            count = 0;
        }
        return count;
    }

    @Override
    public void write(byte[] b, int off, int srcOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(off), new Integer(srcOffset), new Integer(count)}, this, changeQuickRedirect, false, "0abff957f9e653e3ad4a9115f18272f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{b, new Integer(off), new Integer(srcOffset), new Integer(count)}, this, changeQuickRedirect, false, "0abff957f9e653e3ad4a9115f18272f8");
            return;
        }
        // off is the offset in the array, srcOffset the position in the shared memory
        if (off < 0 || off > b.length || count < 0 || count > b.length - off || srcOffset < 0 || srcOffset > size
                || count > size - srcOffset) {
            // Out-of-range arguments make the write a silent no-op; no exception reaches the
            // caller.
            return;
        }
        if (buffer != null) {
            buffer.position(srcOffset);
            buffer.put(b, off, count);
        }
    }

    @Override
    public int getSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9a9ec8dc0cc6d180a135d71782a7f30", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9a9ec8dc0cc6d180a135d71782a7f30")).intValue();
        }
        // Reads the live region size rather than the size field, so it drops to 0 once release2
        // has closed the region.
        return (sharedMemory != null ? sharedMemory.getSize() : 0);
    }

    // SharedMemory is Parcelable, which lets getShareFile return it across binder; the value is
    // null once no region is held.
    public Parcelable getSharedMemory() {
        return sharedMemory;
    }

    @Override
    public void release2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "482ca68d7f89a8b3a1da1d7f2c01f71d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "482ca68d7f89a8b3a1da1d7f2c01f71d");
            return;
        }
        // Releases the owner first; a RemoteException is swallowed so that the local unmap and
        // close still run.
        if (binder != null) {
            try {
                binder.release();
            } catch (RemoteException e) {
            }
        }
        // Unmaps before closing, then nulls both fields so that a repeat call skips these steps.
        if (buffer != null) {
            SharedMemory.unmap(buffer);
            buffer = null;
        }
        if (sharedMemory != null) {
            sharedMemory.close();
            sharedMemory = null;
        }
    }

    @Override
    public IBinder getBinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77e8fca4038f6b9583ba16fec1fc16dd", 4611686018427387904L)) {
            return ((IBinder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77e8fca4038f6b9583ba16fec1fc16dd"));
        }
        // Each call builds a new Stub that reads this object's current region, so after release2
        // getShareFile returns null and fileLength returns 0.
        return new IMCMemoryFile.Stub() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SharedMemory getShareFile() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c04cf3a76482a8d4fa2da969d3315bf3", 4611686018427387904L)) {
                    return ((SharedMemory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c04cf3a76482a8d4fa2da969d3315bf3"));
                }
                return (SharedMemory) getSharedMemory();
            }

            @Override
            public int fileLength() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f0a160971494ba5bb334ccd9a08c1d6", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f0a160971494ba5bb334ccd9a08c1d6"));
                }
                return getSize();
            }

            @Override
            public void release() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89c8398735fe35ab5f00a7ed86c68261", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89c8398735fe35ab5f00a7ed86c68261");
                    return;
                }
                // A peer's release call runs release2 here in the owning process, unmapping and
                // closing the region in this process too.
                release2();
            }
        };

    }

    @Override
    public boolean isAvailable() {
        return sharedMemory != null;
    }
}
