/*
 * Wraps an output stream and writes shorts and ints as bytes in the chosen byte order; byte arrays
 * pass straight to the wrapped stream.
 */
package com.xiaomi.exif;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * 图片高位低位流
 */
public final class OrderedOutputStream extends FilterOutputStream {

    /**
     * Holds the wrapped stream, so every write here goes straight to it.
     */
    public final OutputStream out;
    /**
     * Read on each write, so changing it switches the order for the values written after that.
     */
    public ByteOrder byteOrder;

    public OrderedOutputStream(OutputStream out, ByteOrder byteOrder) {
        super(out);
        this.out = out;
        this.byteOrder = byteOrder;
    }

    @Override
    public final void write(byte bytes[]) throws IOException {
        this.out.write(bytes);
    }

    /**
     * Overridden because FilterOutputStream's own version writes one byte at a time.
     */
    @Override
    public final void write(byte bytes[], int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
    }

    public final void writeShort(short value) throws IOException {
        // For 0x1234, little-endian writes 0x34 then 0x12, and big-endian writes 0x12 then 0x34;
        // any other byteOrder, null included, writes nothing.
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            int first = value & 255;
            this.out.write(first);
            // The short is sign-extended to int before the shift, but masking with 255 keeps only
            // the wanted byte.
            int second = value >>> 8 & 255;
            this.out.write(second);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            int second = value >>> 8 & 255;
            this.out.write(second);
            int first = value & 255;
            this.out.write(first);
        }

    }

    public final void writeInt(int value) throws IOException {
        // For 0x01020304, little-endian writes 04 03 02 01, and big-endian writes 01 02 03 04.
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            int first = value & 255;
            this.out.write(first);
            int second = value >>> 8 & 255;
            this.out.write(second);
            int third = value >>> 16 & 255;
            this.out.write(third);
            int fourth = value >>> 24 & 255;
            this.out.write(fourth);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            int first = value >>> 24 & 255;
            this.out.write(first);
            int second = value >>> 16 & 255;
            this.out.write(second);
            int third = value >>> 8 & 255;
            this.out.write(third);
            int fourth = value & 255;
            this.out.write(fourth);
        }

    }
}
