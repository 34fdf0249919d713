/*
 * Wraps one IMCMemoryFile backend picked by platform level: MCMemoryFileV26 when SDK_INT is 26 or
 * lower, MCMemoryFileV27 above that. Three constructors cover making a new file from a name and
 * length, attaching to a file passed as a Parcelable descriptor, and attaching through an IBinder;
 * the last two also take an open mode. After construction every public method forwards straight to
 * the chosen backend, passing results and IOExceptions through unchanged.
 */
package com.meituan.doraemon.storage.cache;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class MCMemoryFileCompat {
    /**
     * Open modes for the attaching constructors; OPEN_READWRITE is 3, the bitwise OR of PROT_READ
     * 1 and PROT_WRITE 2, while OPEN_READONLY equals PROT_READ alone.
     */
    public static final int OPEN_READONLY = 1;
    public static final int OPEN_READWRITE = 3;
    private static final int PROT_READ = 1;
    private static final int PROT_WRITE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state in this class; set once by whichever constructor runs and used by every
     * delegating method.
     */
    private IMCMemoryFile memoryFile;

    /**
     * Creates a new backend file with the given name and length in bytes.
     */
    public MCMemoryFileCompat(@NonNull String name, int length) {
        Object[] args = {name, Integer.valueOf(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "19e9d6e024b83540982089a1581b6d62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "19e9d6e024b83540982089a1581b6d62");
        } else if (Build.VERSION.SDK_INT <= 26) {
            this.memoryFile = new MCMemoryFileV26(name, length);
        } else {
            this.memoryFile = new MCMemoryFileV27(name, length);
        }
    }

    /**
     * Attaches to an existing file from a Parcelable descriptor, with length and mode passed
     * through, using the same SDK split as above.
     */
    public MCMemoryFileCompat(Parcelable parcelable, @NonNull String name, int length, int mode) {
        Object[] args = {parcelable, name, Integer.valueOf(length), Integer.valueOf(mode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0f3e9ff286ee76d8bafd635f8d4f4ffc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0f3e9ff286ee76d8bafd635f8d4f4ffc");
        } else if (Build.VERSION.SDK_INT <= 26) {
            this.memoryFile = new MCMemoryFileV26(parcelable, name, length, mode);
        } else {
            this.memoryFile = new MCMemoryFileV27(parcelable, name, length, mode);
        }
    }

    /**
     * Attaches through an IBinder obtained from another instance's obtainBinder; no length is
     * passed here.
     */
    public MCMemoryFileCompat(IBinder binder, @NonNull String name, int mode) {
        Object[] args = {binder, name, Integer.valueOf(mode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "215514ca6fd66f54b3bab4c933856fa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "215514ca6fd66f54b3bab4c933856fa3");
        } else if (Build.VERSION.SDK_INT <= 26) {
            this.memoryFile = new MCMemoryFileV26(binder, name, mode);
        } else {
            this.memoryFile = new MCMemoryFileV27(binder, name, mode);
        }
    }

    /**
     * Returns the backend's count and passes its IOException to the caller; offset and bounds
     * checks are left to the backend.
     */
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] args = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6b54e79881fda960799bb72c723b2421", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "6b54e79881fda960799bb72c723b2421")).intValue();
        }
        return this.memoryFile.readBytes(buffer, srcOffset, destOffset, count);
    }

    /**
     * Forwards the write unchanged; any IOException from the backend reaches the caller.
     */
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] args = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8925568a5f72d8d82c5bd82441247b23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8925568a5f72d8d82c5bd82441247b23");
        } else {
            this.memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
        }
    }

    /**
     * Reports the backend's length for the file.
     */
    public int getFileLength() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f711622dec82755a1ea8d285476ec1ac", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "f711622dec82755a1ea8d285476ec1ac")).intValue();
        }
        return this.memoryFile.getFileLength();
    }

    /**
     * Forwards release to the backend; this wrapper keeps its reference and adds no state of its
     * own.
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6b31df43cb5e7af8945c2e5b323453e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6b31df43cb5e7af8945c2e5b323453e0");
        } else {
            this.memoryFile.release();
        }
    }

    /**
     * The binder returned here is what the IBinder constructor accepts when attaching to this
     * file.
     */
    public IBinder obtainBinder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f0651687cb5f245f3ddc064ac76ac50d", 4611686018427387904L)) {
            return (IBinder) PatchProxy.accessDispatch(args, this, redirect, false, "f0651687cb5f245f3ddc064ac76ac50d");
        }
        return this.memoryFile.obtainBinder();
    }

    /**
     * Validity is decided wholly by the backend.
     */
    public boolean isValide() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75231e97ad527b9851bcbc4e19243dbe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "75231e97ad527b9851bcbc4e19243dbe")).booleanValue();
        }
        return this.memoryFile.isValide();
    }
}
