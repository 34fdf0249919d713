/*
 * Common contract for the implementations that MemoryFileWrapper chooses between: bounded read and
 * write, size, release, binder export and availability.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;

import java.io.IOException;

public interface MemoryFileAccess {
    int read(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;

    void write(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;

    int getSize();

    void release2();

    IBinder getBinder();

    boolean isAvailable();
}
