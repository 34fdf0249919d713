package com.xiaomi.exif;

import android.media.MediaDataSource;

import java.io.IOException;

/**
 * Implementation of {@link MediaDataSource} to wrap an {@link ExifInputStream}.
 */
public final class InputStreamDataSource extends MediaDataSource {

    /**
     * The wrapped {@link ExifInputStream}.
     */
    public final ExifInputStream stream;

    /**
     * The current stream position in bytes, or -1 after a failed read.
     */
    public long position;

    /**
     * Constructs an implementation of {@link MediaDataSource} that wraps
     * an {@link ExifInputStream}.
     *
     * @param stream the stream to read from
     */
    public InputStreamDataSource(ExifInputStream stream) {
        this.stream = stream;
    }

    /**
     * Does not close the wrapped stream.
     */
    @Override
    public final void close() {}

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        // A zero-size read returns 0 even for a negative position.
        if (size == 0) {
            return 0;
        } else if (position < 0) {
            return -1;
        }
        try {
            if (this.position != position) {
                // Only forward seeks inside the bytes still available are allowed, unless a failed
                // read left position at -1, which allows any seek.
                if (this.position < 0 || position < this.position + this.stream.inputStream.available()) {
                    this.stream.seek(position);
                    this.position = position;
                } else {
                    return -1;
                }
            }
            // Example: at position 10 with 5 bytes available, readAt(12) seeks and readAt(20)
            // returns -1.
            int maxReadSize = Math.min(size, this.stream.inputStream.available());
            int bytesRead = this.stream.read(buffer, offset, maxReadSize);
            if (bytesRead >= 0) {
                this.position += bytesRead;
                return bytesRead;
            }
        } catch (IOException e) { // do nothing
        }
        // Any failure sets position to -1, so the next read seeks unconditionally.
        this.position = -1;
        return -1;
    }

    @Override
    public final long getSize() {
        // -1 tells MediaDataSource the size is unknown.
        return -1;
    }
}
