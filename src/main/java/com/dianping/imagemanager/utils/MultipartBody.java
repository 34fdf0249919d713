package com.dianping.imagemanager.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The parts of a multipart body read one after another as one stream.
 */
public class MultipartBody extends InputStream {
    private final InputStream[] parts;
    private int index;

    public MultipartBody(InputStream... parts) {
        this.parts = parts;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (index < parts.length) {
            int n = parts[index].read(b, off, len);
            if (n > 0) {
                return n;
            }
            if (n == -1) {
                index++;
            }
        }
        return -1;
    }

    @Override
    public int available() throws IOException {
        int total = 0;
        for (int i = index; i < parts.length; i++) {
            total += parts[i].available();
        }
        return total;
    }

    @Override
    public void close() throws IOException {
        for (InputStream part : parts) {
            part.close();
        }
    }
}
