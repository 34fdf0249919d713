package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the given streams one after another as one body (multipart uploads put their part headers,
 * the file and the closing boundary in a row). A null stream is skipped.
 */
public class ChainInputStream extends InputStream {
    private final InputStream[] streams;
    private int current;

    public ChainInputStream(InputStream... streams) {
        this.streams = streams == null ? new InputStream[0] : streams;
    }

    @Override
    public int read() throws IOException {
        while (current < streams.length) {
            InputStream in = streams[current];
            int b = in == null ? -1 : in.read();
            if (b != -1) {
                return b;
            }
            current++;
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (current < streams.length) {
            InputStream in = streams[current];
            int n = in == null ? -1 : in.read(b, off, len);
            if (n > 0) {
                return n;
            }
            current++;
        }
        return -1;
    }

    // 剩余各段可读字节之和
    @Override
    public int available() throws IOException {
        int total = 0;
        for (int i = current; i < streams.length; i++) {
            if (streams[i] != null) {
                total += streams[i].available();
            }
        }
        return total;
    }

    @Override
    public void close() throws IOException {
        IOException first = null;
        for (InputStream in : streams) {
            if (in == null) {
                continue;
            }
            try {
                in.close();
            } catch (IOException e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        current = streams.length;
        if (first != null) {
            throw first;
        }
    }
}
