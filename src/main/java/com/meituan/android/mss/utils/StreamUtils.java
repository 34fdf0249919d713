/*
 * Reads up to a requested number of bytes from a stream into an array, and never returns more than
 * that length.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 从InputStream读取长度为len的字节数组
     */
    public static byte[] readBytes(InputStream in, int len) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in, new Integer(len)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{in, new Integer(len)}, null, changeQuickRedirect, true, "");
        }

        // A null stream gives an empty array rather than an exception.
        if (null == in) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int temp;
        // The buffer holds at most 1024 bytes, or len when len is smaller, so even the first pass
        // cannot read past the requested length.
        byte[] buff = new byte[Math.min(1024, len)];
        int buffLength = buff.length;
        while ((temp = in.read(buff)) != -1) {
            baos.write(buff, 0, temp);
            // Once less than one full buffer remains, the following reads are sized to exactly the
            // missing bytes. Example with len 2500 and full 1024-byte reads: 1024 is not above
            // 1476, but 2048 is, so a 452-byte buffer completes the array at 2500. If the stream
            // ends first, fewer than len bytes come back.
            if (baos.size() > len - buffLength) {//接近约定长度时，只读取剩余的字节
                if (baos.size() != len) {
                    buff = new byte[len - baos.size()];
                    while ((temp = in.read(buff)) != -1) {
                        baos.write(buff, 0, temp);
                        if (baos.size() == len) {
                            break;
                        } else {
                            //按剩余长度重新分配缓冲区
                            buff = new byte[len - baos.size()];
                        }
                    }
                }
                break;
            }
        }
        return baos.toByteArray();
    }
}
