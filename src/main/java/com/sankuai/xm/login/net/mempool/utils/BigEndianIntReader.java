/*
 * Reads a signed four-byte int from a ByteSource, starting at a given index, in either byte order.
 * readInt picks the order. Each reader fetches the bytes at startAt through startAt+3 and hands
 * them to composeInt, most significant first. Every method first asks PatchProxy whether a
 * replacement is registered, and if so returns the dispatched result instead of running its own
 * body.
 */
package com.sankuai.xm.login.net.mempool.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.net.mempool.base.ByteSource;

public class BigEndianIntReader {
    /**
     * Shared redirect handle that every method below passes to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> int readInt(ByteSource<T> byteSource, int startAt, boolean isBigEndian) {
        Object[] objArr = {byteSource, new Integer(startAt), new Byte(isBigEndian ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BigEndianIntReader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f79cdcbf6dde21af2cdc26451fcc9a86", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f79cdcbf6dde21af2cdc26451fcc9a86")).intValue();
        }
        // A true flag selects big-endian order and false selects little-endian; the caller must
        // ensure four bytes exist from startAt onward.
        return isBigEndian ? readBigEndian(byteSource, startAt) : readLittleEndian(byteSource, startAt);
    }

    private static <T> int readBigEndian(ByteSource<T> byteSource, int startAt) {
        Object[] objArr = {byteSource, new Integer(startAt)};
        ChangeQuickRedirect changeQuickRedirect = BigEndianIntReader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5fa7f395013069a06c21a712d038ba39", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5fa7f395013069a06c21a712d038ba39")).intValue();
        }
        // The byte at startAt is the most significant, so bytes 0x12, 0x34, 0x56, 0x78 give
        // 0x12345678.
        return composeInt(byteSource.getByte(startAt), byteSource.getByte(startAt + 1), byteSource.getByte(startAt + 2), byteSource.getByte(startAt + 3));
    }

    private static <T> int readLittleEndian(ByteSource<T> byteSource, int startAt) {
        Object[] objArr = {byteSource, new Integer(startAt)};
        ChangeQuickRedirect changeQuickRedirect = BigEndianIntReader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "894826f0b8595c80411be961a38e4c34", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "894826f0b8595c80411be961a38e4c34")).intValue();
        }
        // The bytes are passed in reverse, so startAt+3 is the most significant and the same bytes
        // give 0x78563412.
        return composeInt(byteSource.getByte(startAt + 3), byteSource.getByte(startAt + 2), byteSource.getByte(startAt + 1), byteSource.getByte(startAt));
    }

    private static int composeInt(byte b1, byte b2, byte b3, byte b4) {
        Object[] objArr = {new Byte(b1), new Byte(b2), new Byte(b3), new Byte(b4)};
        ChangeQuickRedirect changeQuickRedirect = BigEndianIntReader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "efcf2d9ad3e19e279fbd9c572d9c94c8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "efcf2d9ad3e19e279fbd9c572d9c94c8")).intValue();
        }
        // Masking with 255 stops a negative byte such as -1 from contributing 0xFFFFFFFF. b1 needs
        // no mask because the shift by 24 drops its sign-extended bits, so b1 = 0x80 with the
        // others zero yields Integer.MIN_VALUE.
        return (b1 << 24) | ((b2 & 255) << 16) | ((b3 & 255) << 8) | (b4 & 255);
    }
}
