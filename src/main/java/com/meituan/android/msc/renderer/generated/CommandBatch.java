/*
 * Reads the root of a FlatBuffers buffer as a batch of commands and hands out its elements one at
 * a time. getRootAs sets the buffer to little-endian, follows the root offset at the buffer's
 * position and points a reusable instance at the table. getCommandsLength and getCommand then read
 * the vector in field slot 0, wrapping each element into a TypedCommand the caller supplies, so a
 * loop can reuse one accessor. getRootAs, getCommand and getCommandsLength first let PatchProxy
 * redirect the call; when it does, its result is returned and the local body is skipped.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CommandBatch extends Table {
    /**
     * Shared by every instance and passed to PatchProxy.isSupport on each call; when that reports
     * support, the method returns accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CommandBatch getRootAs(ByteBuffer byteBuffer, CommandBatch commandBatch) {
        Object[] objArr = {byteBuffer, commandBatch};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bb5c138a32c587d94e6c040da5493b19", 4611686018427387904L)) {
            return (CommandBatch) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bb5c138a32c587d94e6c040da5493b19");
        }
        // Changes the caller's buffer order in place; getInt reads in buffer order and FlatBuffers
        // data is little-endian, so this must come before the read below.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the root table's offset relative to that position:
        // with position 8 and a stored value of 16, the table starts at 24.
        return commandBatch.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public void init(int i10, ByteBuffer byteBuffer) {
        __reset(i10, byteBuffer);
    }

    /**
     * Sets no byte order, so a buffer passed here directly must already be little-endian.
     */
    public CommandBatch wrap(int i10, ByteBuffer byteBuffer) {
        init(i10, byteBuffer);
        return this;
    }

    /**
     * The passed TypedCommand is re-pointed and returned, so two calls with the same instance
     * leave both results referring to the last element read.
     */
    public TypedCommand getCommand(TypedCommand typedCommand, int i10) {
        Object[] objArr = {typedCommand, new Integer(i10)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2149f853b1f271846ec1a8c7d95b88b1", 4611686018427387904L)) {
            return (TypedCommand) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2149f853b1f271846ec1a8c7d95b88b1");
        }
        // Vtable offset 4 is field slot 0; __offset returns 0 when the field was not written,
        // which gives null here and 0 in getCommandsLength.
        int __offset = __offset(4);
        if (__offset != 0) {
            // Elements are 4-byte offsets and i10 is not checked, so it must lie between 0 and
            // getCommandsLength() minus 1; with vector data at 100 and i10 = 2, the slot at 108 is
            // read and __indirect adds its stored value to 108.
            return typedCommand.wrap(__indirect(__vector(__offset) + (i10 * 4)), this.bb);
        }
        return null;
    }

    public int getCommandsLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f76321a4a3fa88795074afcf99bcbbe8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f76321a4a3fa88795074afcf99bcbbe8")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }
}
