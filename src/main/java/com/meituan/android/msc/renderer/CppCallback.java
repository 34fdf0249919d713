/*
 * Holds a native callback pointer so that native code can be run from Java through runCallback and
 * released through AutoCloseable.close, which also allows try-with-resources.
 */
package com.meituan.android.msc.renderer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CppCallback implements AutoCloseable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private long nativePtr = 0;

    public CppCallback(long ptr) {
        Object[] args = {new Long(ptr)};
        ChangeQuickRedirect redirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "735a22bd878f8a268c3662a184e3f1bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "735a22bd878f8a268c3662a184e3f1bd");
            return;
        }
        nativePtr = ptr;
    }

    public void runCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3cf5fc6a33783c9b83329728b6d5bfd6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3cf5fc6a33783c9b83329728b6d5bfd6");
            return;
        }
        // Unlike close, this passes the pointer without a zero check, so it must not be called
        // after close.
        runNative(nativePtr);
    }

    private native void runNative(long ptr) ;
    private native void destoryNative(long ptr);

    @Override
    public void close() throws Exception {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8779c937bcff66940ac22f33741c28a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8779c937bcff66940ac22f33741c28a");
            return;
        }
        // Swapping the field to zero before calling destoryNative means repeated close calls free
        // the pointer at most once.
        long ptr = nativePtr;
        nativePtr = 0;
        if(ptr != 0) {
            destoryNative(ptr);
        }
    }
}
