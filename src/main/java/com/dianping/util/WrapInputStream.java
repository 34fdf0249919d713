package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A body that can be opened again: subclasses hand out a fresh stream from wrappedInputStream, and
 * reads on this object go to the stream opened on the first read, so signing code can take its own
 * copy while the sender still reads from the start.
 */
public abstract class WrapInputStream extends InputStream {
    private InputStream wrapped;

    public abstract InputStream wrappedInputStream() throws IOException;

    private InputStream wrapped() throws IOException {
        if (wrapped == null) {
            wrapped = wrappedInputStream();
        }
        return wrapped;
    }

    @Override
    public int read() throws IOException {
        return wrapped().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return wrapped().read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return wrapped().skip(n);
    }

    @Override
    public int available() throws IOException {
        return wrapped().available();
    }

    @Override
    public void close() throws IOException {
        if (wrapped != null) {
            wrapped.close();
            wrapped = null;
        }
    }
}
