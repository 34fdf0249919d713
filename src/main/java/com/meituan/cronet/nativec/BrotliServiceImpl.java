/*
 * Implements IBrotliService by delegating each of its three operations (the support check, file
 * decompression and in-memory decoding) to the matching static method of CronetNativeConfig. The
 * class keeps no state of its own.
 */
package com.meituan.cronet.nativec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;

public class BrotliServiceImpl implements IBrotliService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isSupportBrotli() {
        // Each method first asks PatchProxy whether a patch exists. If one does, the patch's boxed
        // result is unwrapped and returned, and CronetNativeConfig is not called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6d0d7757568b109acf00c6b5144994e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6d0d7757568b109acf00c6b5144994e")).booleanValue();
        }
        return CronetNativeConfig.isSupportBrotli();
    }

    @Override
    public int unzipBrotliFile(File src, File dst) {
        if (PatchProxy.isSupport(new Object[]{src, dst}, this, changeQuickRedirect, false, "8a1fbef16d31f06d00bca05ec59b2bdb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{src, dst}, this, changeQuickRedirect, false, "8a1fbef16d31f06d00bca05ec59b2bdb")).intValue();
        }
        // Returns whatever integer the native side produces for src and dst, unchanged.
        return CronetNativeConfig.unzipBrotliFile(src, dst);
    }

    @Override
    public byte[] decodeData(byte[] data) throws IBrotliService.BrotliException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "fbb30b7db2154b45e7628b13298ae893", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "fbb30b7db2154b45e7628b13298ae893");
        }
        // A BrotliException thrown by the native decode propagates to the caller, as the throws
        // clause allows.
        return CronetNativeConfig.decodeData(data);
    }
}
