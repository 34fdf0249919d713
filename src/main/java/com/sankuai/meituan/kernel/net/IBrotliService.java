/*
 * Contract for a pluggable Brotli codec that BrotliUtils finds through ServiceLoader. It covers
 * in-memory decoding, a support check and file-to-file decompression that returns an int status.
 * Decoding failures are raised as BrotliException, an IOException that also carries a numeric
 * code.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public interface IBrotliService {

    public static class BrotliException extends IOException {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;

        public BrotliException(int i, String str) {
            super(str);
            Object[] objArr = {new Integer(i), str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8e8b2d47c1fb388e89f20c57a1ff4d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8e8b2d47c1fb388e89f20c57a1ff4d2");
            } else {
                // The code is stored only on the unpatched path; when a patch handles the
                // constructor, the field stays at its default of 0 unless the patch sets it.
                this.code = i;
            }
        }

        public int getCode() {
            return this.code;
        }
    }

    byte[] decodeData(byte[] bArr) throws BrotliException;

    boolean isSupportBrotli();

    int unzipBrotliFile(File file, File file2);
}
