/*
 * Wraps an android.os.MemoryFile so that a block of anonymous shared memory can be created in one
 * process and opened in another through a binder. The creating side allocates the region with the
 * name/length constructor, writes into it, and hands out getBinder(). The stub behind that binder
 * serves a duplicated descriptor, the length and a release call. The reading side passes that
 * binder to the other constructor, which maps the received descriptor into a placeholder
 * MemoryFile through reflection. read and write check their ranges against size first, and
 * release2 closes the local region and, for a binder-opened instance, also the creator's.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ReflectionUtils;
import com.sankuai.meituan.multiprocess.IMCMemoryFileDescriptor;
import com.sankuai.meituan.multiprocess.Logger2;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class LegacyMemoryFile implements MemoryFileAccess {

    public static String TAG = "MCMemoryFile";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Remote interface of the creating process; null for instances made by the name/length
     * constructor, so only binder-opened instances forward release to the creator.
     */
    private IMCMemoryFileDescriptor descriptor;
    /**
     * Null when construction fails and again after release2; isAvailable() reports exactly this.
     */
    private MemoryFile memoryFile;
    /**
     * Logical length used by every bounds check; stays 0 when construction fails before it is
     * assigned.
     */
    private int size;

    /**
     * Allocates a new region of anonymous shared memory.
     */
    public LegacyMemoryFile(@NonNull String name, int length) {
        Object[] objArr = {name, Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        // When a patch redirect is installed, the whole call is handed to it and the body below is
        // skipped; every method here follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51edee28d157683e38f6acb3bcb213d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51edee28d157683e38f6acb3bcb213d2");
            return;
        }
        descriptor = null;
        try {
            memoryFile = new MemoryFile(name, length);
            size = length;
        } catch (IOException e) {
            // On failure memoryFile stays null and size stays 0, so isAvailable() is false; the
            // cause is logged if present, otherwise a new Throwable carrying the name.
            Logger2.logThrowable(TAG, e.getCause() == null ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    /**
     * Opens a region created in another process: the length comes from the creator's fileLength(),
     * not from an argument, and mode is handed unchanged to native_mmap.
     */
    public LegacyMemoryFile(IBinder binder, @NonNull String name, int mode) {
        Object[] objArr = {binder, name, Integer.valueOf(mode)};
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e6a4a1f06bd2d7741035d83a0d88986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e6a4a1f06bd2d7741035d83a0d88986");
            return;
        }
        descriptor = null;
        try {
            // A RemoteException from getShareFile or fileLength is swallowed and leaves memoryFile
            // null, so the caller sees isAvailable() false.
            descriptor = IMCMemoryFileDescriptor.Stub.asInterface(binder);
            ParcelFileDescriptor parcelFileDescriptor = descriptor.getShareFile();
            // The creator returns null once its memory file is released or the dup fails;
            // returning here keeps memoryFile null.
            if (parcelFileDescriptor == null) {
                return;
            }
            size = descriptor.fileLength();
            try {
                // The one-byte MemoryFile is only a shell; its fields are overwritten below to
                // describe the shared region instead.
                memoryFile = new MemoryFile(name, 1);
            } catch (IOException e) {
                Logger2.logThrowable(TAG, e.getCause() == null ? new Throwable("匿名内存创建失败了") : e.getCause());
            }
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();

            if (memoryFile != null) {
                // Closing first lets go of the shell's own one-byte region before mFD is replaced.
                memoryFile.close();
                // Point the placeholder MemoryFile at the shared descriptor and map it into this process
                ReflectionUtils.setField(memoryFile, "mFD", fd);
                ReflectionUtils.setField(memoryFile, "mLength", size);
                long address = (long) ReflectionUtils.invokeMethod(memoryFile, "native_mmap", fd, size, mode);
                ReflectionUtils.setField(memoryFile, "mAddress", address);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * @param buffer      read data to this buffer
     * @param srcOffset   starting position in file of data to be read
     * @param destOffset  starting offset of the buffer
     * @param count       length of data to be read
     * @return bytes read if successful, otherwise 0
     */
    @Override
    public int read(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] objArr = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        // Returns 0 without reading when either range falls outside the buffer or outside size;
        // for example, with size 10, srcOffset 4 and count 7, 7 > 10 - 4, so nothing is read.
        // Limits are compared as differences, so large offsets cannot overflow a sum.
        // Precondition: isAvailable() is true, as memoryFile is used directly.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e3f296756e8284a18543770068f7b48", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e3f296756e8284a18543770068f7b48")).intValue() : (destOffset < 0 || destOffset > buffer.length || count < 0 || count > buffer.length - destOffset || srcOffset < 0 || srcOffset > size || count > (size - srcOffset)) ? 0 : memoryFile.readBytes(buffer, srcOffset, destOffset, count);
    }

    /**
     * @param buffer      source of data to be written
     * @param srcOffset   starting offset of the buffer
     * @param destOffset  starting position in file to write to
     * @param count       length of data to be written
     */
    @Override
    public void write(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] objArr = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "651e30d78e53eb5d9340e04a9034465f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "651e30d78e53eb5d9340e04a9034465f");
        } else if (srcOffset < 0 || srcOffset > buffer.length || count < 0 || count > buffer.length - srcOffset || destOffset < 0 || destOffset > size || count > (size - destOffset)) {
        } else {
            // Reached only when both ranges fit; otherwise the write is dropped with no exception,
            // e.g. size 8, destOffset 5 and count 4 is dropped because 4 > 8 - 5.
            memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
        }
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Each call returns a fresh duplicate of the descriptor, which the receiver owns and can close
     * apart from this mapping; returns null after release, or when reflection or dup fails, after
     * logging.
     */
    public Parcelable getParcelFileDescriptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2937fb747463378d3c21b8a57eadc3f2", 4611686018427387904L)) {
            return (Parcelable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2937fb747463378d3c21b8a57eadc3f2");
        }
        if (memoryFile == null) {
            return null;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            FileDescriptor fd = getFileDescriptor();
            if (fd != null) {
                parcelFileDescriptor = ParcelFileDescriptor.dup(fd);
            }
        } catch (Exception e) {
            Logger2.logThrowable(TAG, e.getCause() == null ? new Throwable("getParcelFileDescriptor") : e.getCause());
        }
        return parcelFileDescriptor;
    }

    private FileDescriptor getFileDescriptor() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        // getFileDescriptor is looked up by name at runtime, so a reflection failure surfaces as a
        // checked exception that getParcelFileDescriptor catches.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96baa3e448665d2cc99dd8fedafec0bd", 4611686018427387904L)) ? (FileDescriptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96baa3e448665d2cc99dd8fedafec0bd") : (memoryFile == null) ? null : (FileDescriptor) memoryFile.getClass().getMethod("getFileDescriptor").invoke(this.memoryFile);
    }

    @Override
    public void release2() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e224e50b17b36825f1a93808d3aaa55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e224e50b17b36825f1a93808d3aaa55");
        } else {
            // The remote release runs first; for a binder-opened instance this makes the creating
            // process run its own release2 and close the original region.
            if (descriptor != null) {
                try {
                    descriptor.release();
                } catch (RemoteException e) {
                }
            }
            if (memoryFile != null) {
                // The field is cleared, so isAvailable() reports false after release.
                memoryFile.close();
                memoryFile = null;
            }
        }
    }

    @Override
    public IBinder getBinder() {
        //get IBinder
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegacyMemoryFile.changeQuickRedirect;
        // Each call builds a new stub bound to this instance, whose methods call
        // getParcelFileDescriptor, getSize and release2 here; after release2, getShareFile on any
        // such binder returns null.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f1239f6ba3ce7a131122a2b7b7fda24", 4611686018427387904L)) ? (IBinder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f1239f6ba3ce7a131122a2b7b7fda24") : new IMCMemoryFileDescriptor.Stub() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ParcelFileDescriptor getShareFile() throws RemoteException {

                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return (PatchProxy.isSupport(objArr, this, redirect, false, "c88b2f5afc842ec23b3a596be8da94ac", 4611686018427387904L)) ? (ParcelFileDescriptor) PatchProxy.accessDispatch(objArr, this, redirect, false, "c88b2f5afc842ec23b3a596be8da94ac") : (ParcelFileDescriptor) getParcelFileDescriptor();
            }

            @Override
            public int fileLength() throws RemoteException {

                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return (PatchProxy.isSupport(objArr, this, redirect, false, "e68730aa97dbbabd9ddde52942d7105a", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "e68730aa97dbbabd9ddde52942d7105a")).intValue() : getSize();
            }

            @Override
            public void release() throws RemoteException {

                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "921892183afdddc8f5ea55f15d7a98f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "921892183afdddc8f5ea55f15d7a98f1");
                } else {
                    // Runs in the creating process when the other side calls release, closing the
                    // region that every binder from getBinder() serves.
                    release2();
                }
            }

        };
    }

    @Override
    public boolean isAvailable() {
        return memoryFile != null;
    }
}
