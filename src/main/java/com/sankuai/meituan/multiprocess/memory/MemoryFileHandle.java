/*
 * Wraps a cross-process memory file behind one API: the first constructor creates a file to write
 * into, and the second attaches to an existing one from an IBinder plus its name and length, for
 * reading. Both constructors choose the backend by API level, so the same calls work on old and
 * new Android releases. Every method then forwards to that single backend. Before doing so, each
 * constructor and method asks PatchProxy whether changeQuickRedirect redirects the call; if it
 * does, accessDispatch runs in its place and the backend is not touched.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class MemoryFileHandle {

    /**
     * Shared static hook checked by every PatchProxy call in this class, so it affects all
     * instances at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //内存文件接口
    private MemoryFileBackend backend;

    public MemoryFileHandle(@NonNull String name, int length) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "0fae9c21c6a51adba3cf970a2085759d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(length)}, this, changeQuickRedirect, false, "0fae9c21c6a51adba3cf970a2085759d");
            return;
        }
        //用于写入
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            backend = new LegacyMemoryFile(name, length);
        } else {
            backend = new SharedMemoryFile(name, length);
        }
    }

    public MemoryFileHandle(IBinder iBinder, @NonNull String name, int length) {
        if (PatchProxy.isSupport(new Object[]{iBinder, name, new Integer(length)}, this, changeQuickRedirect, false, "636245f7873ddd033f3b1fdaf2cd54b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iBinder, name, new Integer(length)}, this, changeQuickRedirect, false, "636245f7873ddd033f3b1fdaf2cd54b3");
            return;
        }
        //用于读取
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            backend = new LegacyMemoryFile(iBinder, name, length);
        } else {
            backend = new SharedMemoryFile(iBinder, name, length);
        }
    }

    /**
     * 将内存文件中srcOffset开始的length长度的内容读到bytes的destOffset处
     */
    public int readBytes(byte[] bytes, int srcOffset, int destOffset, int length) throws IOException {
        // When redirected, the dispatched result is unboxed from Integer; otherwise the backend's
        // return value is passed through unchanged.
        return PatchProxy.isSupport(new Object[]{bytes, new Integer(srcOffset), new Integer(destOffset), new Integer(length)}, this, changeQuickRedirect, false, "ec06f4b66412960ad2954c1ed6e1eb3c", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(srcOffset), new Integer(destOffset), new Integer(length)}, this, changeQuickRedirect, false, "ec06f4b66412960ad2954c1ed6e1eb3c")).intValue() : backend.readBytes(bytes, srcOffset, destOffset, length);
    }

    /**
     * 将bytes中srcOffset开始的length长度的内容写到内存文件的destOffset处
     */
    public void writeBytes(byte[] bytes, int srcOffset, int destOffset, int length) throws IOException {
        if (!PatchProxy.isSupport(new Object[]{bytes, new Integer(srcOffset), new Integer(destOffset), new Integer(length)}, this, changeQuickRedirect, false, "995ae9225ed20fd374ef7ccd5c7363d9", 4611686018427387904L)) {
            backend.writeBytes(bytes, srcOffset, destOffset, length);
        } else {
            PatchProxy.accessDispatch(new Object[]{bytes, new Integer(srcOffset), new Integer(destOffset), new Integer(length)}, this, changeQuickRedirect, false, "995ae9225ed20fd374ef7ccd5c7363d9");
        }
    }

    /**
     * 获取内存文件长度
     */
    public int getSize() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "538823dec184e412015cf89acfe39baa", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "538823dec184e412015cf89acfe39baa")).intValue() : backend.getSize();
    }

    /**
     * 释放内存文件
     */
    public void release() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7497bd9a97d7e99392f6e3af86fa25de", 4611686018427387904L)) {
            // Forwards to the backend's release2, not to a method named release.
            backend.release2();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7497bd9a97d7e99392f6e3af86fa25de");
        }
    }

    /**
     * 获取内存文件对应的binder
     */
    public IBinder getBinder() {
        // Returns the backend's binder, the same kind of value the reading constructor takes along
        // with the name and length.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a5e18d554a45128210512f1ddf87cfc", 4611686018427387904L) ? (IBinder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a5e18d554a45128210512f1ddf87cfc") : backend.getBinder();
    }

    /**
     * 返回内存文件是否有效，一般用于内存不足创建失败时调用
     */
    public boolean isValid() {
        // Validity is decided by the backend alone; this wrapper adds no checks of its own.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e38d66c53c9caecb837e638bc0fabe6", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e38d66c53c9caecb837e638bc0fabe6")).booleanValue() : backend.isValid();
    }
}
