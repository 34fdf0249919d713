/*
 * Picks a shared-memory implementation by platform level and forwards every call to it. Each
 * constructor chooses LegacyMemoryFile when Build.VERSION.SDK_INT is at most 26 and
 * SharedMemoryFile otherwise, and stores it in delegate. The name/length constructor allocates a
 * new region; the binder constructor opens one exported by getBinder() in another process. The
 * remaining methods pass straight through, with release mapped to the interface's release2.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class MemoryFileWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only by the constructors; every other method dereferences it without a check.
     */
    private MemoryFileAccess delegate;

    /**
     * Allocates a new region of anonymous shared memory.
     */
    public MemoryFileWrapper(@NonNull String name, int length) {

        Object[] objArr = {name, Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        // When a patch redirect is installed the call goes to it and the body is skipped, so
        // delegate is not set by this constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0fae9c21c6a51adba3cf970a2085759d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0fae9c21c6a51adba3cf970a2085759d");
            return;
        }
        // Level 26 and below take the legacy path, e.g. SDK_INT 26 gives LegacyMemoryFile and 27
        // gives SharedMemoryFile.
        if (Build.VERSION.SDK_INT <= 26) {
            delegate = new LegacyMemoryFile(name, length);
        } else {
            delegate = new SharedMemoryFile(name, length);
        }
    }

    /**
     * The third argument is named length here but reaches the implementation as its mode;
     * MemoryFileHelper passes 1.
     */
    public MemoryFileWrapper(IBinder binder, @NonNull String name, int length) {
        Object[] objArr = {binder, name, Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "636245f7873ddd033f3b1fdaf2cd54b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "636245f7873ddd033f3b1fdaf2cd54b3");
            return;
        }
        // Same level check as the allocating constructor, so one process picks the same
        // implementation for creating and for opening.
        if (Build.VERSION.SDK_INT <= 26) {
            delegate = new LegacyMemoryFile(binder, name, length);
        } else {
            delegate = new SharedMemoryFile(binder, name, length);
        }
    }

    /**
     * @param buffer      read data to this buffer
     * @param srcOffset   starting position in file of data to be read
     * @param destOffset  starting offset of the buffer
     * @param count       length of data to be read
     * @return bytes read if successful, otherwise 0
     */
    public int read(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] objArr = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        // Returns the implementation's count; LegacyMemoryFile returns 0 for an out-of-range
        // request instead of throwing.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec06f4b66412960ad2954c1ed6e1eb3c", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec06f4b66412960ad2954c1ed6e1eb3c")).intValue() : delegate.read(buffer, srcOffset, destOffset, count);
    }

    /**
     * @param buffer      source of data to be written
     * @param srcOffset   starting offset of the buffer
     * @param destOffset  starting position in file to write to
     * @param count       length of data to be written
     */
    public void write(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        Object[] objArr = {buffer, Integer.valueOf(srcOffset), Integer.valueOf(destOffset), Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "995ae9225ed20fd374ef7ccd5c7363d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "995ae9225ed20fd374ef7ccd5c7363d9");
        } else {
            // LegacyMemoryFile ignores out-of-range writes without reporting anything to the
            // caller.
            delegate.write(buffer, srcOffset, destOffset, count);
        }
    }

    public int getSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        // With LegacyMemoryFile, an opened region reports the length the creator gave, not the
        // argument passed to this constructor.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "538823dec184e412015cf89acfe39baa", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "538823dec184e412015cf89acfe39baa")).intValue() : delegate.getSize();
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7497bd9a97d7e99392f6e3af86fa25de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7497bd9a97d7e99392f6e3af86fa25de");
        } else {
            // With LegacyMemoryFile, a wrapper opened from a binder also makes the creating
            // process close its region here.
            delegate.release2();
        }
    }

    public IBinder getBinder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        // On the legacy path each call yields a new binder object backed by the same region.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a5e18d554a45128210512f1ddf87cfc", 4611686018427387904L)) ? (IBinder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a5e18d554a45128210512f1ddf87cfc") : delegate.getBinder();
    }

    public boolean isAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MemoryFileWrapper.changeQuickRedirect;
        // Check this after constructing; a failed allocation or open is reported only here, never
        // by an exception from the constructor.
        return (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e38d66c53c9caecb837e638bc0fabe6", 4611686018427387904L)) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e38d66c53c9caecb837e638bc0fabe6")).booleanValue() : delegate.isAvailable();
    }

}
