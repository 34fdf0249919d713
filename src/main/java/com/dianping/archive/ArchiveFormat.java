package com.dianping.archive;

/**
 * The archive wire format. Every value starts with a one-byte tag:
 * <pre>
 *   'N'                null
 *   'T' / 'F'          true / false
 *   'I' int32          int
 *   'L' int64          long
 *   'D' float64        double
 *   'S' int32 bytes    UTF-8 string of that many bytes
 *   'A' int32 values   array of that many values
 *   'O' uint16 values 'Z'   object of that type hash: members, each a uint16 member hash
 *                           (never 0) and a value, up to the 'Z' end mark
 * </pre>
 * Numbers are big-endian. Type and member hashes are {@link #hash16(String)} of the names.
 */
public final class ArchiveFormat {
    public static final int NULL = 'N';
    public static final int TRUE = 'T';
    public static final int FALSE = 'F';
    public static final int INT = 'I';
    public static final int LONG = 'L';
    public static final int DOUBLE = 'D';
    public static final int STRING = 'S';
    public static final int ARRAY = 'A';
    public static final int OBJECT = 'O';
    public static final int END = 'Z';

    private ArchiveFormat() {
    }

    /** The 16-bit hash that names types and members: the two halves of String.hashCode xor'ed. */
    public static int hash16(String name) {
        int h = name.hashCode();
        return (h ^ (h >>> 16)) & 0xFFFF;
    }
}
