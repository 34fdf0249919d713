/*
 * Serializes an opcode, a trace string and a key-value map into one FlatBuffers command buffer for
 * the renderer. Because FlatBuffers needs every string, vector and child table finished before the
 * table that points to it is started, each level is built bottom-up. encodeMap writes the trace,
 * then each entry through createEntry, then the command table. createEntry and createMapVector
 * call each other, so nested maps are encoded depth-first before the table that holds them.
 */
package com.meituan.msc.utils;

import android.support.annotation.Nullable;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.android.msc.renderer.generated.CommandTable;
import com.meituan.android.msc.renderer.generated.EntryListTable;
import com.meituan.android.msc.renderer.generated.FlagTable;
import com.meituan.android.msc.renderer.generated.FloatTable;
import com.meituan.android.msc.renderer.generated.IntTable;
import com.meituan.android.msc.renderer.generated.NameTable;
import com.meituan.android.msc.renderer.generated.NamedUnionTable;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

import java.util.Iterator;
import java.util.Map;

public class FlatBufferMapEncoder {
    public static byte[] encodeMap(int opcode, String trace, @Nullable WritableMap map) {
        // 1024 is only the starting capacity; the builder grows its buffer as larger maps need.
        FlatBufferBuilder fbb = new FlatBufferBuilder(1024);
        // The trace string is created before any table is started, because a string cannot be
        // built while a table is in progress.
        int globalId = fbb.createString(trace);

        // 构造 map
        int entryCount = map == null ? 0 : map.size();
        // A null map gives a zero-length array, so the command still carries an empty entry vector
        // instead of omitting it.
        int[] entryOffsets = new int[entryCount];
        int i = 0;
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iterator = map.getEntryIterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                // Each entry, including any nested map, is completely serialized here before the
                // command table starts; offsets keep the map's iteration order.
                entryOffsets[i++] = createEntry(fbb, entry.getKey(), entry.getValue());
            }
        }

        // 命令
        int payloadOffset = CommandTable.createIntVector(fbb, entryOffsets);
        // The command table holds the trace offset as its first field, the opcode as its second
        // and the entry vector as its third.
        CommandTable.startObject(fbb);
        CommandTable.addFirstOffset(fbb, globalId);
        CommandTable.addSecondInt(fbb, opcode);
        CommandTable.addThirdOffset(fbb, payloadOffset);
        int root = CommandTable.endObject(fbb);
        fbb.finish(root);
        // Only the finished bytes are returned, not the builder's whole backing buffer.
        return fbb.sizedByteArray();
    }

    /**
     * The key string and the payload are both created before the NamedUnionTable is started. For
     * example, "w" with 1.5 yields name "w", kind 2 and a FloatTable holding 1.5.
     */
    private static int createEntry(FlatBufferBuilder builder, String key, Object value) {
        int nameOffset = builder.createString(key);
        // union type tags: 1 int, 2 float, 3 string, 4 boolean, 8 nested map, 0 none
        int kind = 0;
        int payloadOffset = 0;
        if (value instanceof Integer) {
            kind = 1;
            payloadOffset = IntTable.createIntTable(builder, ((Integer) value).intValue());
        } else if (value instanceof Float || value instanceof Double) {
            kind = 2;
            // A Double is narrowed to float here, so digits past float precision are dropped.
            payloadOffset = FloatTable.createFloatTable(builder, ((Number) value).floatValue());
        } else if (value instanceof String) {
            kind = 3;
            payloadOffset = NameTable.createNameTable(builder, builder.createString((String) value));
        } else if (value instanceof Boolean) {
            kind = 4;
            payloadOffset = FlagTable.createFlagTable(builder, (Boolean) value);
        } else if (value instanceof ReadableMap) {
            kind = 8;
            payloadOffset = createMapVector(builder, (ReadableMap) value);
        }

        // Any other value type, such as Long or null, reaches this point with kind 0 and payload
        // offset 0.
        NamedUnionTable.startTable(builder);
        NamedUnionTable.addName(builder, nameOffset);
        NamedUnionTable.addKind(builder, (byte) kind);
        NamedUnionTable.addPayloadOffset(builder, payloadOffset);
        return NamedUnionTable.endTable(builder);
    }

    /**
     * Recursion depth follows the nesting depth of the map, since each nested map value calls back
     * into createEntry for its properties.
     */
    private static int createMapVector(FlatBufferBuilder builder, ReadableMap value) {
        // 构造 map
        int entryCount = value.size();
        int[] propOffsets = new int[entryCount];
        int i = 0;
        Iterator<Map.Entry<String, Object>> iterator = value.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> prop = iterator.next();
            propOffsets[i++] = createEntry(builder, prop.getKey(), prop.getValue());
        }

        int itemsOffset = EntryListTable.createItemsVector(builder, propOffsets);
        EntryListTable.startTable(builder);
        EntryListTable.addItemsOffset(builder, itemsOffset);
        return EntryListTable.endTable(builder);
    }
}
