package com.dianping.archive;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Writes values in the archive format (see {@link ArchiveFormat}).
 */
public class ArchiveWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void u16(int v) {
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private void i32(int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private void i64(long v) {
        i32((int) (v >>> 32));
        i32((int) v);
    }

    public ArchiveWriter writeNull() {
        out.write(ArchiveFormat.NULL);
        return this;
    }

    public ArchiveWriter writeBoolean(boolean v) {
        out.write(v ? ArchiveFormat.TRUE : ArchiveFormat.FALSE);
        return this;
    }

    public ArchiveWriter writeInt(int v) {
        out.write(ArchiveFormat.INT);
        i32(v);
        return this;
    }

    public ArchiveWriter writeLong(long v) {
        out.write(ArchiveFormat.LONG);
        i64(v);
        return this;
    }

    public ArchiveWriter writeDouble(double v) {
        out.write(ArchiveFormat.DOUBLE);
        i64(Double.doubleToLongBits(v));
        return this;
    }

    public ArchiveWriter writeString(String v) {
        if (v == null) {
            return writeNull();
        }
        try {
            byte[] bytes = v.getBytes("UTF-8");
            out.write(ArchiveFormat.STRING);
            i32(bytes.length);
            out.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** Starts an array of count values; write them next. */
    public ArchiveWriter beginArray(int count) {
        out.write(ArchiveFormat.ARRAY);
        i32(count);
        return this;
    }

    /** Starts an object of that type hash; write members with writeMemberKey + a value, then endObject. */
    public ArchiveWriter beginObject(int typeHash) {
        out.write(ArchiveFormat.OBJECT);
        u16(typeHash);
        return this;
    }

    public ArchiveWriter writeMemberKey(int memberHash) {
        if (memberHash <= 0 || memberHash > 0xFFFF) {
            throw new IllegalArgumentException("member hash " + memberHash);
        }
        u16(memberHash);
        return this;
    }

    public ArchiveWriter endObject() {
        out.write(ArchiveFormat.END);
        return this;
    }

    /** Copies an already encoded value. */
    public ArchiveWriter writeRaw(byte[] encoded) {
        out.write(encoded, 0, encoded.length);
        return this;
    }

    public ArchiveWriter writeDPObject(DPObject object) {
        return object == null ? writeNull() : writeRaw(object.toByteArray());
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
