/*
 * Reads an InputStream fully into a byte array without closing it, leaving ownership with the
 * caller. When mark is supported, it rewinds the stream afterward to where it stood on entry, so
 * it can be read again.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns an empty array for null input, and null if any read throws.
     */
    public static byte[] readStream(InputStream inputStream) {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "27e9ea24ed7753b09b37e30f9ff4d5c1", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "27e9ea24ed7753b09b37e30f9ff4d5c1");
        } else if (inputStream == null) {
            return new byte[0];
        } else {
            try {
                // A read limit of Integer.MAX_VALUE keeps the mark valid however many bytes are
                // read before reset.
                if (inputStream.markSupported()) {
                    inputStream.mark(Integer.MAX_VALUE);
                }
                // available() only sizes the first allocation; 0 or less falls back to 4096, and
                // the loop still reads to the end of the stream either way.
                int available = inputStream.available();
                if (available <= 0) {
                    available = 4096;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(available);
                byte[] bArr = new byte[4096];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read != -1) {
                        byteArrayOutputStream.write(bArr, 0, read);
                    } else {
                        if (inputStream.markSupported()) {
                            inputStream.reset();
                        }
                        return byteArrayOutputStream.toByteArray();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
