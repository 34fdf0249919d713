/*
 * Lets one process create a block of anonymous shared memory with android.os.MemoryFile, and
 * another process map the same block from a binder or from a passed ParcelFileDescriptor. The
 * creating side uses the name/length constructor and hands out obtainBinder(). A receiving side
 * passes that binder to the IBinder constructor, which fetches a duplicated descriptor and the
 * length, then points a one-byte placeholder MemoryFile at that descriptor by reflection.
 * readBytes and writeBytes check ranges against mLength before delegating to the MemoryFile.
 * release() first calls release on the binder when one was used, which runs the creator's own
 * release().
 */
package com.meituan.doraemon.storage.cache;

import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.log.MCLog;
import com.sankuai.meituan.multiprocess.IMCMemoryFileDescriptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ReflectionShortcuts;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MCMemoryFileV26 implements IMCMemoryFile {
    private MemoryFile memoryFile;
    /**
     * Length used by every range check in readBytes and writeBytes. It comes from the constructor
     * argument or the remote fileLength(), and release() resets it to 0.
     */
    private int mLength;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "MCMemoryFile";

    //obtains the shared file descriptor through the binder and maps it into a memory file
    public MCMemoryFileV26(IBinder fileDescriptor, @NonNull String name, int perm) {
        // Every method opens with this PatchProxy check: when isSupport returns true, the call
        // goes to accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{fileDescriptor, name, new Integer(perm)}, this, changeQuickRedirect, false, "aa9925971502c08b3dda28ae767bb5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileDescriptor, name, new Integer(perm)}, this, changeQuickRedirect, false, "aa9925971502c08b3dda28ae767bb5c1");
            return;
        }
        fileDescriptorBinder = null;
        try {
            // Only this constructor keeps a binder, so only here does release() also reach the
            // owning side.
            fileDescriptorBinder = IMCMemoryFileDescriptor.Stub.asInterface(fileDescriptor);
            // On the owner this is a fresh dup from getParcelFileDescriptor(). It is null when the
            // owner has no memory file or the dup failed, and construction then stops with
            // memoryFile null, so isValide() is false.
            final ParcelFileDescriptor pfd = fileDescriptorBinder.getShareFile();
            if(null == pfd){
                return;
            }
            // The owner answers with its own mLength, so both sides check ranges against the same
            // length.
            mLength = fileDescriptorBinder.fileLength();
            try {
                // A one-byte MemoryFile is built only to get an instance whose internal fields can
                // be overwritten. If building it fails, mLength goes back to 0, so every range
                // check rejects access.
                memoryFile = new MemoryFile(name, 1);
            } catch (IOException e) {
                mLength = 0;
                MCLog.codeLog(TAG, (null == e.getCause()) ? new Throwable("匿名内存创建失败了") : e.getCause());
            }
            FileDescriptor descriptor = pfd.getFileDescriptor();
            if (null != memoryFile) {
                // replace the placeholder memory file's descriptor and mapping with the shared one
                memoryFile.close();
                ReflectionShortcuts.setField(memoryFile, "mFD", descriptor);
                ReflectionShortcuts.setField(memoryFile, "mLength", mLength);
                // The shared descriptor is mapped for mLength bytes with perm as protection. The
                // returned long is written into mAddress next to mFD and mLength, so the instance
                // holds the shared descriptor, its length and its mapping together.
                long ret = (Long) ReflectionShortcuts.invokeMethod(memoryFile, "native_mmap", new Object[]{descriptor, mLength, perm});
                ReflectionShortcuts.setField(memoryFile, "mAddress", ret);
            }
        } catch (RemoteException e) {
        }
    }

    //fileDescriptor is expected to be a ParcelFileDescriptor
    public MCMemoryFileV26(Parcelable fileDescriptor, @NonNull String name, int length, int perm) {
        if (PatchProxy.isSupport(new Object[]{fileDescriptor, name, new Integer(length), new Integer(perm)}, this, changeQuickRedirect, false, "3e5046137ed5c8bd1fe66b918058465c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileDescriptor, name, new Integer(length), new Integer(perm)}, this, changeQuickRedirect, false, "3e5046137ed5c8bd1fe66b918058465c");
            return;
        }
        fileDescriptorBinder = null;
        // Any other Parcelable type leaves memoryFile null. Here the length comes from the caller
        // rather than a remote call, and no binder is kept, so release() only closes the local
        // file.
        if (fileDescriptor instanceof ParcelFileDescriptor) {
            try {
                memoryFile = new MemoryFile(name, 1);
                mLength = length;
            } catch (IOException e) {
                MCLog.codeLog(TAG, (null == e.getCause()) ? new Throwable("匿名内存创建失败了") : e.getCause());
            }
            FileDescriptor descriptor = ((ParcelFileDescriptor) fileDescriptor).getFileDescriptor();
            if (null != memoryFile) {
                memoryFile.close();
                ReflectionShortcuts.setField(memoryFile, "mFD", descriptor);
                ReflectionShortcuts.setField(memoryFile, "mLength", length);
                long ret = (Long) ReflectionShortcuts.invokeMethod(memoryFile, "native_mmap", new Object[]{descriptor, length, perm});
                ReflectionShortcuts.setField(memoryFile, "mAddress", ret);
            }
        }
    }

    //creates a new memory file of the given length
    public MCMemoryFileV26(@NonNull String name, int length) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "934b995cf37e5a5b278f8280e1f78e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "934b995cf37e5a5b278f8280e1f78e9c");
            return;
        }
        fileDescriptorBinder = null;
        try {
            // Creating side: the region is sized by length. If creation fails, memoryFile stays
            // null and mLength stays 0.
            memoryFile = new MemoryFile(name, length);
            mLength = length;
        } catch (IOException e) {
            MCLog.codeLog(TAG, (null == e.getCause()) ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "505b005948597011cdf9e1080e3c693e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "505b005948597011cdf9e1080e3c693e");
        }
        // Each range is checked by subtraction, so offset plus count cannot overflow an int.
        // Example: mLength 100, srcOffset 90, count 20 gives 20 > 100 - 90 = 10, so nothing is
        // read and 0 is returned.
        if(destOffset < 0 || destOffset > buffer.length || count < 0 || count > buffer.length - destOffset
                || srcOffset < 0 || srcOffset > mLength || count > mLength - srcOffset){
            return 0;
        }
        return memoryFile.readBytes(buffer, srcOffset, destOffset, count);
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "c6270bf363bedbe8fc8beca3d18b342f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "c6270bf363bedbe8fc8beca3d18b342f");
            return;
        }
        // Mirrors the read check with source and destination swapped. An out-of-range write
        // returns silently with nothing written.
        if(srcOffset < 0 || srcOffset > buffer.length || count < 0 || count > buffer.length - srcOffset
                || destOffset < 0 || destOffset > mLength || count > mLength - destOffset){
            return;
        }
        memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
    }

    @Override
    public int getFileLength() {
        return mLength;
    }

    @Override
    public Parcelable getParcelFileDescriptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "da2f0fa2b07d84bd09e0420bb8c3a12f", 4611686018427387904L)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "da2f0fa2b07d84bd09e0420bb8c3a12f");
        }
        Parcelable result = null;
        if(null != memoryFile) {
            try {
                FileDescriptor fd = getFileDescriptor();
                if(null != fd){
                    // dup gives a new descriptor for the receiver to own, so every call returns a
                    // separate descriptor.
                    result = ParcelFileDescriptor.dup(fd);
                }
            } catch (Exception e) {
                MCLog.codeLog(TAG, (null == e.getCause()) ? new Throwable("getParcelFileDescriptor") : e.getCause());
            }
        }
        return result;
    }

    private FileDescriptor getFileDescriptor() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d7eda5405af9b21df547d405b460fc65", 4611686018427387904L)) {
            return (FileDescriptor) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d7eda5405af9b21df547d405b460fc65");
        }
        FileDescriptor result = null;
        if(null != memoryFile){
            // getFileDescriptor is looked up by reflection on the MemoryFile's runtime class.
            Method getFileDescriptor = memoryFile.getClass().getMethod("getFileDescriptor");
            result = (FileDescriptor) getFileDescriptor.invoke(memoryFile);
        }
        return result;
    }

    /**
     * 回收内存
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f73a381a00632c46ad891b819dbd1525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f73a381a00632c46ad891b819dbd1525");
            return;
        }
        // A failed remote release is ignored, so the local file is still closed below.
        if (null != fileDescriptorBinder) {
            try {
                fileDescriptorBinder.release();
            } catch (RemoteException e) {
            }
        }
        // The field is cleared, so isValide() returns false after release.
        if (null != memoryFile) {
            memoryFile.close();
            memoryFile = null;
            mLength = 0;
        }
    }

    //fileDescriptor is a IBinder
    private IMCMemoryFileDescriptor fileDescriptorBinder;

    @Override
    public IBinder obtainBinder() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "64efed3ac7ac3029cdec7b65c8cd50dc", 4611686018427387904L)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "64efed3ac7ac3029cdec7b65c8cd50dc");
        }

        // A new Stub is built on each call. Its methods forward to this instance, so a remote
        // caller sees the current state: after release(), getShareFile returns null and fileLength
        // returns 0.
        return new IMCMemoryFileDescriptor.Stub() {
            @Override
            public ParcelFileDescriptor getShareFile() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cfac40d02f3cc6635f34d7cf696bf5d1", 4611686018427387904L)) {
                    return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cfac40d02f3cc6635f34d7cf696bf5d1");
                }
                return (ParcelFileDescriptor) getParcelFileDescriptor();
            }

            @Override
            public int fileLength() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ac8504bbb1f5916ce391f51d3278e27b", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ac8504bbb1f5916ce391f51d3278e27b");
                }
                return getFileLength();
            }

            @Override
            public void release() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d4c82192c14ea161182e8b1b70f06a04", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d4c82192c14ea161182e8b1b70f06a04");
                    return;
                }
                MCMemoryFileV26.this.release();
            }
        };
    }

    @Override
    public boolean isValide(){
        // True from a successful construction until release().
        return null != memoryFile;
    }
}
