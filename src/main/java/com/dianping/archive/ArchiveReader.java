package com.dianping.archive;

import java.io.UnsupportedEncodingException;

/**
 * Reads values from an archive (see {@link ArchiveFormat}). Models read their members with
 * readMemberKey() and the typed reads; skipAny() passes over a value nobody wants.
 */
public class ArchiveReader {
    private final byte[] data;
    private int pos;
    private final int end;

    public ArchiveReader(byte[] data) {
        this(data, 0, data.length);
    }

    public ArchiveReader(byte[] data, int offset, int length) {
        this.data = data;
        this.pos = offset;
        this.end = offset + length;
    }

    public int position() {
        return pos;
    }

    public boolean hasMore() {
        return pos < end;
    }

    private int u8() throws ArchiveException2 {
        if (pos >= end) {
            throw new ArchiveException2("unexpected end of archive");
        }
        return data[pos++] & 0xFF;
    }

    private int peek() throws ArchiveException2 {
        if (pos >= end) {
            throw new ArchiveException2("unexpected end of archive");
        }
        return data[pos] & 0xFF;
    }

    private int u16() throws ArchiveException2 {
        return (u8() << 8) | u8();
    }

    private int i32() throws ArchiveException2 {
        return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8();
    }

    private long i64() throws ArchiveException2 {
        return ((long) i32() << 32) | (i32() & 0xFFFFFFFFL);
    }

    private ArchiveException2 unexpected(int tag, String wanted) {
        return new ArchiveException2("expected " + wanted + " but found '" + (char) tag + "' at " + (pos - 1));
    }

    /**
     * The hash of the next member of the object being read, or 0 at its end (the end mark is
     * consumed).
     */
    public int readMemberKey() throws ArchiveException2 {
        if (peek() == ArchiveFormat.END) {
            pos++;
            return 0;
        }
        return u16();
    }

    public boolean readBoolean() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.TRUE) {
            return true;
        } else if (tag == ArchiveFormat.FALSE || tag == ArchiveFormat.NULL) {
            return false;
        } else if (tag == ArchiveFormat.INT) {
            return i32() != 0;
        }
        throw unexpected(tag, "boolean");
    }

    public int readInt() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.INT) {
            return i32();
        } else if (tag == ArchiveFormat.LONG) {
            return (int) i64();
        } else if (tag == ArchiveFormat.NULL) {
            return 0;
        }
        throw unexpected(tag, "int");
    }

    public long readLong() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.LONG) {
            return i64();
        } else if (tag == ArchiveFormat.INT) {
            return i32();
        } else if (tag == ArchiveFormat.NULL) {
            return 0L;
        }
        throw unexpected(tag, "long");
    }

    public double readDouble() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.DOUBLE) {
            return Double.longBitsToDouble(i64());
        } else if (tag == ArchiveFormat.INT) {
            return i32();
        } else if (tag == ArchiveFormat.LONG) {
            return i64();
        } else if (tag == ArchiveFormat.NULL) {
            return 0d;
        }
        throw unexpected(tag, "double");
    }

    public String readString() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.STRING) {
            throw unexpected(tag, "string");
        }
        int length = i32();
        if (length < 0 || pos + length > end) {
            throw new ArchiveException2("bad string length " + length);
        }
        try {
            String s = new String(data, pos, length, "UTF-8");
            pos += length;
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new ArchiveException2(e.toString());
        }
    }

    public String[] readStringArray() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.ARRAY) {
            throw unexpected(tag, "array");
        }
        int count = i32();
        if (count < 0) {
            throw new ArchiveException2("bad array count " + count);
        }
        String[] result = new String[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = readString();
        }
        return result;
    }

    public int[] readIntArray() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.ARRAY) {
            throw unexpected(tag, "array");
        }
        int count = i32();
        if (count < 0) {
            throw new ArchiveException2("bad array count " + count);
        }
        int[] result = new int[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = readInt();
        }
        return result;
    }

    /**
     * An object made by the factory for its type hash; it reads its own members when it is
     * Archivable. Null for a null value or a type the factory does not make (then skipped).
     */
    public <T> T readObject(DecodingFactory<T> factory) throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.OBJECT) {
            throw unexpected(tag, "object");
        }
        int type = u16();
        T instance = factory.createInstance(type);
        if (instance instanceof Archivable) {
            ((Archivable) instance).decode(this);
        } else {
            skipMembers();
        }
        return instance;
    }

    public <T> T[] readArray(DecodingFactory<T> factory) throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.ARRAY) {
            throw unexpected(tag, "array");
        }
        int count = i32();
        if (count < 0) {
            throw new ArchiveException2("bad array count " + count);
        }
        T[] result = factory.createArray(count);
        for (int i = 0; i < result.length; i++) {
            result[i] = readObject(factory);
        }
        return result;
    }

    /** The next value, whatever it is, as a DPObject when it is an object. */
    public DPObject readDPObject() throws ArchiveException2 {
        int start = pos;
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.OBJECT) {
            throw unexpected(tag, "object");
        }
        pos = start;
        skipAny();
        byte[] bytes = new byte[pos - start];
        System.arraycopy(data, start, bytes, 0, bytes.length);
        return new DPObject(bytes);
    }

    public DPObject[] readDPObjectArray() throws ArchiveException2 {
        int tag = u8();
        if (tag == ArchiveFormat.NULL) {
            return null;
        }
        if (tag != ArchiveFormat.ARRAY) {
            throw unexpected(tag, "array");
        }
        int count = i32();
        if (count < 0) {
            throw new ArchiveException2("bad array count " + count);
        }
        DPObject[] result = new DPObject[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = readDPObject();
        }
        return result;
    }

    /** Passes over the next value. */
    public void skipAny() throws ArchiveException2 {
        int tag = u8();
        switch (tag) {
            case ArchiveFormat.NULL:
            case ArchiveFormat.TRUE:
            case ArchiveFormat.FALSE:
                return;
            case ArchiveFormat.INT:
                pos += 4;
                return;
            case ArchiveFormat.LONG:
            case ArchiveFormat.DOUBLE:
                pos += 8;
                return;
            case ArchiveFormat.STRING: {
                int length = i32();
                if (length < 0 || length > end - pos) {
                    throw new ArchiveException2("bad string length " + length);
                }
                pos += length;
                return;
            }
            case ArchiveFormat.ARRAY: {
                int count = i32();
                for (int i = 0; i < count; i++) {
                    skipAny();
                }
                return;
            }
            case ArchiveFormat.OBJECT:
                u16();
                skipMembers();
                return;
            default:
                throw unexpected(tag, "a value");
        }
    }

    private void skipMembers() throws ArchiveException2 {
        while (readMemberKey() > 0) {
            skipAny();
        }
    }
}
