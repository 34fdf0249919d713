/*
 * Base class for base64-style decoders. A subclass supplies decodeChunk, which writes decoded
 * bytes into the growable buffer of a CodecState, and isAlphabetByte. decode feeds the whole input
 * to decodeChunk, makes a second end-of-input call, then drains the buffer into an exactly sized
 * array with readBytes. ensureCapacity grows that buffer, and available and readBytes consume it
 * through the pos and readPos cursors. Most methods first ask PatchProxy.isSupport whether a
 * replacement is registered on changeQuickRedirect and, if so, return PatchProxy.accessDispatch's
 * result instead of running their own body.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public abstract class AbstractBase64Coder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor sets this to 61, the ASCII code of '='.
     */
    protected byte padByte;
    /**
     * getEncodedLength divides by unitSize, so unitSize must be nonzero there.
     */
    private int unitSize;
    /**
     * The constructor divides by this when line wrapping is requested, so it must be nonzero in
     * that case.
     */
    private int encodedBlockSize;
    protected int lineLength;
    private int lineSeparatorLength;

    /**
     * Decoded bytes sit in buffer between readPos, the next byte to hand out, and pos, the next
     * free slot. In this class only toString reads currentLinePos, modulus, lbitWorkArea and
     * ibitWorkArea.
     */
    public static class CodecState {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null until the first growth, and set back to null by readBytes once it is fully drained.
         * The next ensureCapacity then starts a fresh buffer with both cursors at 0.
         */
        public byte[] buffer;

        public int pos;

        public int readPos;

        /**
         * When this is set and no buffer is left, readBytes returns -1 instead of 0. This class
         * never sets it.
         */
        public boolean eof;

        public int currentLinePos;

        public int modulus;

        public long lbitWorkArea;
        public int ibitWorkArea;

        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "73c4c4ba3237ac4b718552a7eb5624b1", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "73c4c4ba3237ac4b718552a7eb5624b1");
            }
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos));
        }
    }

    /**
     * decode calls this twice and then takes exactly pos - readPos bytes, so every decoded byte
     * must end up in that range of codecState.buffer.
     */
    public abstract void decodeChunk(byte[] input, int offset, int length, CodecState codecState);

    public abstract boolean isAlphabetByte(byte value);

    public AbstractBase64Coder(int unitSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        Object[] args = {new Integer(unitSize), new Integer(encodedBlockSize), new Integer(lineLength), new Integer(lineSeparatorLength)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f50e01c85fa849e9a6ab24a91fc6f414", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f50e01c85fa849e9a6ab24a91fc6f414");
            return;
        }
        this.padByte = (byte) 61;
        this.unitSize = unitSize;
        this.encodedBlockSize = encodedBlockSize;
        // Wrapping needs both lengths to be positive; otherwise lineLength becomes 0. With
        // encodedBlockSize 4, a request of 76 stays 76 and 75 becomes 72. A request of 3 becomes
        // 0, which turns wrapping off.
        boolean wrapLines = lineLength > 0 && lineSeparatorLength > 0;
        // line length is rounded down to a whole number of encoded blocks
        this.lineLength = wrapLines ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    public int available(CodecState codecState) {
        return codecState.buffer != null ? codecState.pos - codecState.readPos : 0;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }

    private byte[] ensureBuffer(CodecState codecState) {
        Object[] args = {codecState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b374ae092f2f0ba4c06b832c839f374", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, false, "9b374ae092f2f0ba4c06b832c839f374");
        }
        if (codecState.buffer == null) {
            codecState.buffer = new byte[getDefaultBufferSize()];
            codecState.pos = 0;
            codecState.readPos = 0;
        } else {
            // For example, an 8192-byte buffer becomes 16384 bytes with its old bytes at the same
            // indices, so pos and readPos stay valid.
            byte[] grown = new byte[(codecState.buffer.length * 2)];
            System.arraycopy(codecState.buffer, 0, grown, 0, codecState.buffer.length);
            codecState.buffer = grown;
        }
        return codecState.buffer;
    }

    /**
     * Grows only when there is no buffer or pos + size exceeds its length. It then takes a single
     * ensureBuffer step: either the first allocation or one doubling.
     */
    public byte[] ensureCapacity(int size, CodecState codecState) {
        Object[] args = {new Integer(size), codecState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2007502b2b18ec69f57742e86aa279e6", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, false, "2007502b2b18ec69f57742e86aa279e6");
        } else if (codecState.buffer == null || codecState.buffer.length < codecState.pos + size) {
            return ensureBuffer(codecState);
        } else {
            return codecState.buffer;
        }
    }

    /**
     * Copies up to maxLength unread bytes and advances readPos. Returns the count copied. With no
     * buffer it returns -1 if eof is set and 0 otherwise.
     */
    public int readBytes(byte[] output, int offset, int maxLength, CodecState codecState) {
        Object[] args = {output, new Integer(offset), new Integer(maxLength), codecState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8f5259285a3196035f3db0459f9900de", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "8f5259285a3196035f3db0459f9900de")).intValue();
        } else if (codecState.buffer != null) {
            int min = Math.min(available(codecState), maxLength);
            System.arraycopy(codecState.buffer, codecState.readPos, output, offset, min);
            codecState.readPos += min;
            // After a full drain available reports 0, and later writes start over at index 0.
            if (codecState.readPos >= codecState.pos) {
                codecState.buffer = null;
            }
            return min;
        } else if (codecState.eof) {
            return -1;
        } else {
            return 0;
        }
    }

    public byte[] decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7c813c9318010cf6eb9ec2e56427094a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, false, "7c813c9318010cf6eb9ec2e56427094a");
        } else if (data == null || data.length == 0) {
            return data;
        } else {
            CodecState codecState = new CodecState();
            decodeChunk(data, 0, data.length, codecState);
            // a negative length signals end of input
            decodeChunk(data, 0, -1, codecState);
            // Sized from the cursors after both calls. If decodeChunk never allocated a buffer,
            // both cursors are 0 and the result is an empty array.
            byte[] result = new byte[(codecState.pos - codecState.readPos)];
            readBytes(result, 0, result.length, codecState);
            return result;
        }
    }

    public boolean containsEncodedData(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "df777266787380a06501f8039090720d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "df777266787380a06501f8039090720d")).booleanValue();
        } else if (data == null) {
            return false;
        } else {
            for (byte value : data) {
                if (61 == value || isAlphabetByte(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    public long getEncodedLength(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8055a40ec89954062e7c6b10dabc5805", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, false, "8055a40ec89954062e7c6b10dabc5805")).longValue();
        }
        // This is a ceiling division. With unitSize 3, 10 bytes give (10 + 3 - 1) / 3 = 4 blocks,
        // and with encodedBlockSize 4 that is 16 characters.
        long blocks = (long) (((data.length + this.unitSize) - 1) / this.unitSize);
        long encodedLength = blocks * this.encodedBlockSize;
        int lineLength = this.lineLength;
        // Continuing with lineLength 76 and lineSeparatorLength 2: (16 + 76 - 1) / 76 = 1 started
        // line, so the result is 16 + 2 = 18. The last, partial line also counts a separator.
        return lineLength > 0 ? encodedLength + (((encodedLength + ((long) lineLength)) - 1) / ((long) lineLength) * ((long) this.lineSeparatorLength)) : encodedLength;
    }
}
