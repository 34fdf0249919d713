package com.xiaomi.exif;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 只能向前定位的输入流，记录当前读到的位置。
 */
public class ExifInputStream extends InputStream {
    public final InputStream inputStream;
    private long position;

    public ExifInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * 跳到 target 处；不能回退。
     */
    public void seek(long target) throws IOException {
        if (target < position) {
            throw new IOException("Cannot seek backwards from " + position + " to " + target);
        }
        long remaining = target - position;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            if (skipped <= 0) {
                throw new EOFException("Seek past the end at " + position);
            }
            remaining -= skipped;
            position += skipped;
        }
    }

    @Override
    public int read() throws IOException {
        int b = inputStream.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = inputStream.read(buffer, offset, length);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
