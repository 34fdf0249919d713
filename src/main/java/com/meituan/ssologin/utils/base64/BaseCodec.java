package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 */
public abstract class BaseCodec {
    /**
     * Never assigned in this file. Each method passes it to PatchProxy, and when isSupport returns
     * true the dispatched call replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Size of the first allocation. Each later growth doubles the current length, e.g. 8192, then
     * 16384, then 32768.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Chunk size for encoding.
     * A value of zero means no chunking of the encoded data.
     */
    protected int lineLength;

    /**
     * Number of bytes in each full block of unencoded data.
     */
    private int unencodedBlockSize;

    /**
     * Number of bytes in each full block of encoded data.
     */
    private int encodedBlockSize;

    /**
     * Length of the chunk separator.
     */
    private int lineSeparatorLength;

    /**
     * The pad byte used for padding. Set to '=' in the constructor.
     */
    protected byte pad;

    /**
     * @param unencodedBlockSize  the size of an unencoded block
     * @param encodedBlockSize    the size of an encoded block
     * @param lineLength          if &gt; 0, use chunking with a length <code> lineLength</code>
     * @param lineSeparatorLength the chunk separator length, if relevant
     */
    public BaseCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength,
                        final int lineSeparatorLength) {
        Object[] objectArray = {new Integer(unencodedBlockSize), new Integer(encodedBlockSize), new Integer(lineLength), new Integer(lineSeparatorLength)};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        // On dispatch the assignments below do not run here, so pad and the sizes are set only if
        // the dispatched code sets them.
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "f50e01c85fa849e9a6ab24a91fc6f414", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "f50e01c85fa849e9a6ab24a91fc6f414");
            return;
        }
        this.pad = '=';
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        // Rounds down to a whole number of encoded blocks so no line splits a block. With
        // encodedBlockSize 4, a request of 78 becomes 76. Any request below 4 becomes 0, which
        // turns chunking off.
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @param context the context to be used
     * @return The amount of buffered data available for reading.
     */
    public int available(final CodecContext context) {
        // No buffer means nothing is pending. readResults drops the buffer once it is fully read,
        // so this returns 0 from then on.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Allocates the buffer with {@link #getDefaultBufferSize()} bytes, or doubles its size if it already exists.
     *
     * @param context the context to be used
     * @return The increased buffer
     */
    private byte[] growBuffer(final CodecContext context) {
        Object[] objectArray = {context};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "9b374ae092f2f0ba4c06b832c839f374", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "9b374ae092f2f0ba4c06b832c839f374");
        }
        // Both positions are reset here because a buffer dropped by readResults leaves the old pos
        // and readPos behind.
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            // Bytes already read are copied too, so pos and readPos stay valid in the new array.
            // Each call doubles only once, so the room gained is at most the old length.
            final byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    /**
     * Get the default buffer size. Can be overridden.
     *
     * @return {@link #DEFAULT_BUFFER_SIZE}
     */
    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * Ensure that the buffer has room for <code>size</code> bytes.
     *
     * @param size    minimum spare space required
     * @param context the context to be used
     * @return the buffer
     */
    public byte[] ensureBufferSize(final int size, final CodecContext context) {
        Object[] objectArray = {new Integer(size), context};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "2007502b2b18ec69f57742e86aa279e6", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "2007502b2b18ec69f57742e86aa279e6");
        }
        // Grows when there is no buffer or fewer than size bytes remain past pos. Example: length
        // 8192, pos 8190, size 4 grows the buffer to 16384.
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return growBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail bytes.
     * Returns how many bytes were actually extracted.
     *
     * @param b        byte[] array to extract the buffered data into.
     * @param bPos     position in byte[] array to start extraction at.
     * @param bAvail   amount of bytes we're allowed to extract.
     * @param context  the context to be used
     * @return The number of bytes successfully extracted into the provided byte[] array.
     */
    public int readResults(final byte[] b, final int bPos, final int bAvail, final CodecContext context) {
        Object[] objectArray = {b, new Integer(bPos), new Integer(bAvail), context};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "8f5259285a3196035f3db0459f9900de", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "8f5259285a3196035f3db0459f9900de");
        }
        if (context.buffer != null) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            // Once everything written has been read, the buffer is dropped. The next write then
            // starts again at position 0 through growBuffer.
            if (context.readPos >= context.pos) {
                context.buffer = null; // buffer fully read
            }
            return len;
        }
        // With nothing buffered, EOF is returned only after the decoder has seen end of input.
        // Otherwise 0 means nothing is ready yet.
        return context.eof ? EOF : 0;
    }

    /**
     * Decodes a byte[] containing containing characters in the Base-N alphabet.
     *
     * @param input A byte[] containing Base-N character data
     * @return a byte[] containing binary data
     */
    public byte[] decode(final byte[] input) {
        Object[] objectArray = {input};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "7c813c9318010cf6eb9ec2e56427094a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "7c813c9318010cf6eb9ec2e56427094a");
        }
        // Null and empty input are returned as the same reference, not as a new array.
        if (input == null || input.length == 0) {
            return input;
        }
        final CodecContext context = new CodecContext();
        decode(input, 0, input.length, context);
        // The EOF call must come after the data call so that a trailing partial block is flushed
        // into the buffer before results are read.
        decode(input, 0, EOF, context); // Notify decoder of EOF.
        // Sized to exactly the pending bytes. If nothing was produced, both positions are still 0
        // and an empty array is returned.
        final byte[] result = new byte[context.pos - context.readPos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Decodes <code>length</code> bytes of the input starting at <code>i</code>; a length of {@link #EOF} signals the end of input.
     */
    public abstract void decode(byte[] pArray, int i, int length, CodecContext context);

    /**
     * Returns whether or not the <code>octet</code> is in the Base N alphabet.
     *
     * @param value The value to check.
     * @return true if the value is defined in the Base N alphabet, false otherwise.
     */
    public abstract boolean isInAlphabet(byte value);

    /**
     * Tests a given byte array to see if it contains any characters within the alphabet or PAD.
     *
     * @param arrayOctet byte array to test
     * @return <code>true</code> if any byte is a valid character in the alphabet or PAD; <code>false</code> otherwise
     */
    public boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        Object[] objectArray = {arrayOctet};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "df777266787380a06501f8039090720d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "df777266787380a06501f8039090720d");
        }
        // Null input gives false, and an empty array also falls through to false.
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            // Compares against the literal '=' and not the pad field.
            if ('=' == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the amount of space needed to encode the supplied array.
     *
     * @param pArray byte[] array which will later be encoded
     * @return amount of space needed to encode the supplied array. Returns a long since a max-len array will require {@literal > Integer.MAX_VALUE}
     */
    public long getEncodedLength(final byte[] pArray) {
        Object[] objectArray = {pArray};
        ChangeQuickRedirect changeQuickRedirect = BaseCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "8055a40ec89954062e7c6b10dabc5805", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "8055a40ec89954062e7c6b10dabc5805");
        }
        // Calculate non-chunked size - rounded up to allow for padding
        // cast to long is needed to avoid possibly overflowing
        long len = ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * (long) encodedBlockSize;
        // pArray must not be null. With block sizes 3 and 4, 10 input bytes make 4 blocks, which
        // is 16 bytes. With lineLength 76 and a separator length of 2, the one started line adds
        // 2, giving 18. The last line gets a separator too.
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
        }
        return len;
    }

    /**
     * Holds the state of one encoding or decoding run.
     */
    public static class CodecContext {
        /**
         * Holds all per-run state for the methods shown, so one codec instance can serve several
         * independent contexts.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Int work area for bitwise operations.
         */
        public int ibitWorkArea;

        /**
         * Long work area for bitwise operations.
         */
        public long lbitWorkArea;

        /**
         * Buffer for streaming.
         */
        public byte[] buffer;

        /**
         * Position where next character should be written in the buffer.
         */
        public int pos;

        /**
         * Position where next character should be read from the buffer.
         */
        public int readPos;

        /**
         * Boolean flag to indicate the EOF has been reached.
         */
        public boolean eof;

        /**
         * Number of characters written to the current line.
         */
        public int currentLinePos;

        /**
         * Position within the current block.
         */
        public int modulus;

        /**
         * Returns a String useful for debugging (especially within a debugger.)
         *
         * @return a String useful for debugging.
         */
        @SuppressWarnings("boxing") // OK to ignore boxing here
        @Override
        public String toString() {
            Object[] objectArray = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CodecContext.changeQuickRedirect;
            if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "73c4c4ba3237ac4b718552a7eb5624b1", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "73c4c4ba3237ac4b718552a7eb5624b1");
            }
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
                            "modulus=%s, pos=%s, readPos=%s]", this.getClass().getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }

    /**
     * EOF
     */
    static final int EOF = -1;
}
