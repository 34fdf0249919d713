/*
 * Uses android.os.SharedMemory to share a memory buffer between processes, keeping the region, a
 * mapped ByteBuffer view and the length together. The name/length constructor creates and maps a
 * new region. The Parcelable constructor maps a SharedMemory received directly, and the IBinder
 * constructor fetches one through the remote getShareFile() before mapping it. Reads and writes
 * check ranges against mLength, set the view's position, then copy with relative get or put.
 * release() notifies the remote side when a binder was used, then unmaps and closes.
 */
package com.meituan.doraemon.storage.cache;

import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@RequiresApi
public class MCMemoryFileV27 implements IMCMemoryFile {
    /**
     * Used by the range checks. It is set from the region's size, except in the creating
     * constructor, which uses the requested length.
     */
    private int mLength;
    private SharedMemory sharedMemory;
    /**
     * The one mapped view shared by readBytes and writeBytes. Each call sets the position before
     * copying, so no call depends on where an earlier one left it.
     */
    private ByteBuffer byteBuffer;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "MCMemoryFile";

    //creates a new shared memory region of the given length
    public MCMemoryFileV27(@NonNull String name, int length){
        if (PatchProxy.isSupport(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "4c5718beeae9917763c66b84c0650f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "4c5718beeae9917763c66b84c0650f12");
            return;
        }
        try {
            sharedMemory = SharedMemory.create(name, length);
            byteBuffer = sharedMemory.mapReadWrite();
            mLength = length;
        } catch (ErrnoException e) {
            // create can succeed while mapping fails. The region is then closed and dropped, and
            // mLength stays 0.
            if(null != sharedMemory){
                sharedMemory.close();
                sharedMemory = null;
            }
            MCLog.codeLog(TAG, (null == e.getCause()) ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    //fileDescriptor is expected to be a SharedMemory
    public MCMemoryFileV27(Parcelable fileDescriptor, @NonNull String name, int length, int prot){
        if (PatchProxy.isSupport(new Object[]{fileDescriptor, name, new Integer(length), new Integer(prot)}, this, changeQuickRedirect, false, "b884f187cbcdfdd1523c2db4616e50bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileDescriptor, name, new Integer(length), new Integer(prot)}, this, changeQuickRedirect, false, "b884f187cbcdfdd1523c2db4616e50bf");
            return;
        }
        // Any other Parcelable type leaves sharedMemory null, so isValide() is false.
        if(fileDescriptor instanceof SharedMemory){
            sharedMemory = (SharedMemory)fileDescriptor;
            // The length argument is not used; the region's own size decides the range.
            mLength = sharedMemory.getSize();
            try {
                // A prot of 1 maps read-only. Any other value maps read-write.
                if(prot == 1) {
                    byteBuffer = sharedMemory.mapReadOnly();
                } else {
                    byteBuffer = sharedMemory.mapReadWrite();
                }
            } catch (ErrnoException e) {
                // After a mapping failure, isValide() returns false.
                sharedMemory = null;
                MCLog.codeLog(TAG, e);
            }
        }
    }

    //obtains the shared memory through the binder and maps it
    public MCMemoryFileV27(IBinder fileDescriptor, @NonNull String name, int prot){
        if (PatchProxy.isSupport(new Object[]{fileDescriptor, name, new Integer(prot)}, this, changeQuickRedirect, false, "09f581d23c60ae000d19ac5852c26d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileDescriptor, name, new Integer(prot)}, this, changeQuickRedirect, false, "09f581d23c60ae000d19ac5852c26d97");
            return;
        }
        try {
            shareMemoryBinder = com.sankuai.meituan.multiprocess.IMCMemoryFile.Stub.asInterface(fileDescriptor);
            // The owner's getShareFile returns its SharedMemory, which is passed across the
            // binder.
            sharedMemory = shareMemoryBinder.getShareFile();
            if(null == sharedMemory){
                return;
            }
            mLength = sharedMemory.getSize();
            try {
                if(prot == 1) {
                    byteBuffer = sharedMemory.mapReadOnly();
                } else {
                    byteBuffer = sharedMemory.mapReadWrite();
                }
            } catch (ErrnoException e) {
                sharedMemory = null;
                MCLog.codeLog(TAG, e);
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "4b1533987546a0fc9d21129de64cb89b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "4b1533987546a0fc9d21129de64cb89b");
        }
        // Example: buffer length 10, destOffset 4, count 8 gives 8 > 10 - 4 = 6, so 0 is returned
        // without copying.
        if(destOffset < 0 || destOffset > buffer.length || count < 0 || count > buffer.length - destOffset
                || srcOffset < 0 || srcOffset > mLength || count > mLength - srcOffset){
            return 0;
        }else{
            int ret = 0;
            // With no mapped view, 0 is returned even though the range passed the check.
            if (null != byteBuffer) {
                ((Buffer) byteBuffer).position(srcOffset);
                byteBuffer.get(buffer, destOffset, count);
                ret = count;
            }
            return ret;
        }
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "09017550485e1a273433acbdd5916eb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(srcOffset), new Integer(destOffset), new Integer(count)}, this, changeQuickRedirect, false, "09017550485e1a273433acbdd5916eb6");
            return;
        }
        if(srcOffset < 0 || srcOffset > buffer.length || count < 0 || count > buffer.length - srcOffset
                || destOffset < 0 || destOffset > mLength || count > mLength - destOffset){
            return;
        }else{
            if (null != byteBuffer) {
                ((Buffer) byteBuffer).position(destOffset);
                // On a read-only mapping, put throws ReadOnlyBufferException.
                byteBuffer.put(buffer, srcOffset, count);
            }
            return;
        }
    }

    @Override
    public int getFileLength() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "336161a479c6f7de9724cc97cd74f6a7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "336161a479c6f7de9724cc97cd74f6a7");
        }
        // Reads the live region size rather than mLength, and gives 0 once release() has dropped
        // the region.
        int result = 0;
        if(null != sharedMemory){
            result = sharedMemory.getSize();
        }
        return result;
    }

    @Override
    public Parcelable getParcelFileDescriptor() {
        // SharedMemory is itself Parcelable, so the region is returned directly with no dup. The
        // binder stub sends this same object.
        return sharedMemory;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6799d40692f3e892eb497fccd3320ad3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6799d40692f3e892eb497fccd3320ad3");
            return;
        }
        // A failed remote release is ignored, so the local view and region are still freed below.
        if(null != shareMemoryBinder){
            try {
                shareMemoryBinder.release();
            } catch (RemoteException e) {
            }
        }
        // The view is unmapped before the region is closed. Both fields are cleared, so isValide()
        // returns false after release.
        if(null != byteBuffer){
            SharedMemory.unmap(byteBuffer);
            byteBuffer = null;
        }
        if(null != sharedMemory){
            sharedMemory.close();
            sharedMemory = null;
            mLength = 0;
        }
    }

    //fileDescriptor is a IBinder
    private com.sankuai.meituan.multiprocess.IMCMemoryFile shareMemoryBinder;

    @Override
    public IBinder obtainBinder() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "364a040ddac16cfc62d8038e999e99d7", 4611686018427387904L)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "364a040ddac16cfc62d8038e999e99d7");
        }

        // A new Stub is built on each call. It forwards to this instance, so after release()
        // getShareFile returns null and fileLength returns 0.
        return new com.sankuai.meituan.multiprocess.IMCMemoryFile.Stub(){
            @Override
            public SharedMemory getShareFile() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9f6d27cfa5523fb762780c5cf311ca52", 4611686018427387904L)) {
                    return (SharedMemory) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9f6d27cfa5523fb762780c5cf311ca52");
                }
                return (SharedMemory) getParcelFileDescriptor();
            }

            @Override
            public int fileLength() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "627fb4c5eaa934b8cbd6f82319cb388e", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "627fb4c5eaa934b8cbd6f82319cb388e");
                }
                return getFileLength();
            }

            @Override
            public void release() throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "03760336dbcbb5e54df7d8db09c8a907", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "03760336dbcbb5e54df7d8db09c8a907");
                    return;
                }
                MCMemoryFileV27.this.release();
            }
        };
    }

    @Override
    public boolean isValide(){
        // The view is not checked. A region kept after a failed mapping still counts as valid, and
        // reads then return 0.
        return null != sharedMemory;
    }
}
