/*
 * Contract for a memory-file backend: byte reads and writes at offsets that may throw IOException,
 * its length, a validity check, release, and exposing it as a Parcelable descriptor or an IBinder.
 */
package com.meituan.doraemon.storage.cache;

import android.os.IBinder;
import android.os.Parcelable;

import java.io.IOException;

public interface IMCMemoryFile {
    int getFileLength();

    Parcelable getParcelFileDescriptor();

    boolean isValide();

    IBinder obtainBinder();

    int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;

    void release();

    void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;
}
