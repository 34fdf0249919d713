// Stand-in for the JS engine binding (com.dianping.jscore, not served here): reads the archive the JS side hands over.
package com.dianping.jscore.model;

import java.io.UnsupportedEncodingException;

/**
 * Reads an archive: tagged values, big-endian numbers. 'N' null, 'T'/'F' booleans, 'I' int32,
 * 'L' int64, 'D' double, 'S' UTF-8 string (int32 length), 'A' array (int32 count), 'O' object
 * (uint16 type, then members as uint16 hash + value, closed by 'Z').
 */
public class Unarchived {
    private static final int NULL = 'N';
    private static final int TRUE = 'T';
    private static final int FALSE = 'F';
    private static final int INT = 'I';
    private static final int LONG = 'L';
    private static final int DOUBLE = 'D';
    private static final int STRING = 'S';
    private static final int ARRAY = 'A';
    private static final int OBJECT = 'O';
    private static final int END = 'Z';

    private final byte[] data;
    private int pos;

    public Unarchived(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    private int u8() throws ArchiveException {
        if (pos >= data.length) {
            throw new ArchiveException("unexpected end of archive");
        }
        return data[pos++] & 0xFF;
    }

    private int u16() throws ArchiveException {
        return (u8() << 8) | u8();
    }

    private int i32() throws ArchiveException {
        return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8();
    }

    private long i64() throws ArchiveException {
        return ((long) i32() << 32) | (i32() & 0xFFFFFFFFL);
    }

    private ArchiveException unexpected(int tag, String wanted) {
        return new ArchiveException("expected " + wanted + " but found '" + (char) tag + "' at " + (pos - 1));
    }

    /**
     * The hash of the next member of the object being read, or 0 at its end (the end mark is consumed).
     */
    public int readMemberHash16() throws ArchiveException {
        if (pos >= data.length) {
            throw new ArchiveException("unexpected end of archive");
        }
        if ((data[pos] & 0xFF) == END) {
            pos++;
            return 0;
        }
        return u16();
    }

    public boolean readBoolean() throws ArchiveException {
        int tag = u8();
        if (tag == TRUE) {
            return true;
        } else if (tag == FALSE || tag == NULL) {
            return false;
        } else if (tag == INT) {
            return i32() != 0;
        } else if (tag == DOUBLE) {
            return Double.longBitsToDouble(i64()) != 0;
        }
        throw unexpected(tag, "boolean");
    }

    public double readDouble() throws ArchiveException {
        int tag = u8();
        if (tag == DOUBLE) {
            return Double.longBitsToDouble(i64());
        } else if (tag == INT) {
            return i32();
        } else if (tag == LONG) {
            return i64();
        } else if (tag == NULL) {
            return 0d;
        } else if (tag == TRUE || tag == FALSE) {
            return tag == TRUE ? 1d : 0d;
        }
        throw unexpected(tag, "number");
    }

    public String readString() throws ArchiveException {
        int tag = u8();
        if (tag == NULL) {
            return null;
        }
        if (tag != STRING) {
            throw unexpected(tag, "string");
        }
        int length = i32();
        if (length < 0 || pos + length > data.length) {
            throw new ArchiveException("bad string length " + length);
        }
        try {
            String s = new String(data, pos, length, "UTF-8");
            pos += length;
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new ArchiveException(e.toString());
        }
    }

    private int arrayCount() throws ArchiveException {
        int tag = u8();
        if (tag == NULL) {
            return -1;
        }
        if (tag != ARRAY) {
            throw unexpected(tag, "array");
        }
        return i32();
    }

    public String[] readStringArray() throws ArchiveException {
        int count = arrayCount();
        if (count < 0) {
            return null;
        }
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = readString();
        }
        return result;
    }

    public double[] readDoubleArray() throws ArchiveException {
        int count = arrayCount();
        if (count < 0) {
            return null;
        }
        double[] result = new double[count];
        for (int i = 0; i < count; i++) {
            result[i] = readDouble();
        }
        return result;
    }

    /**
     * An object made by the factory; it reads its own members when it is Decoding, otherwise they
     * are skipped. Null for a null value.
     */
    public <T> T readObject(DecodingFactory<T> factory) throws ArchiveException {
        int tag = u8();
        if (tag == NULL) {
            return null;
        }
        if (tag != OBJECT) {
            throw unexpected(tag, "object");
        }
        u16();
        T instance = factory.createInstance();
        if (instance instanceof Decoding) {
            ((Decoding) instance).decode(this);
        } else {
            skipMembers();
        }
        return instance;
    }

    public <T> T[] readArray(DecodingFactory<T> factory) throws ArchiveException {
        int count = arrayCount();
        if (count < 0) {
            return null;
        }
        T[] result = factory.createArray(count);
        for (int i = 0; i < count; i++) {
            result[i] = readObject(factory);
        }
        return result;
    }

    /** Passes over the next value. */
    public void skipAny() throws ArchiveException {
        int tag = u8();
        switch (tag) {
            case NULL:
            case TRUE:
            case FALSE:
                return;
            case INT:
                pos += 4;
                return;
            case LONG:
            case DOUBLE:
                pos += 8;
                return;
            case STRING: {
                int length = i32();
                pos += length;
                return;
            }
            case ARRAY: {
                int count = i32();
                for (int i = 0; i < count; i++) {
                    skipAny();
                }
                return;
            }
            case OBJECT:
                u16();
                skipMembers();
                return;
            default:
                throw unexpected(tag, "a value");
        }
    }

    private void skipMembers() throws ArchiveException {
        while (readMemberHash16() > 0) {
            skipAny();
        }
    }
}
