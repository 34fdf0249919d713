package com.dianping.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One object of an archive, as the MApi services return it: its type hash and members, read by
 * name (hash16 of the name) or decoded into a model with the model's DECODER.
 */
public class DPObject implements Parcelable {
    private final byte[] data;

    /** An empty object of no type. */
    public DPObject() {
        this(0);
    }

    /** An empty object of the named type. */
    public DPObject(String typeName) {
        this(typeName == null ? 0 : ArchiveFormat.hash16(typeName));
    }

    private DPObject(int typeHash) {
        this(new ArchiveWriter().beginObject(typeHash).endObject().toByteArray());
    }

    /** An object from its encoding ('O', type hash, members, 'Z'). */
    public DPObject(byte[] data) {
        if (data == null || data.length < 4 || (data[0] & 0xFF) != ArchiveFormat.OBJECT) {
            throw new IllegalArgumentException("not an archived object");
        }
        this.data = data;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public int getTypeHash() {
        return ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
    }

    /** A reader positioned at the value of that member, or null when the object has none. */
    private ArchiveReader seek(int memberHash) {
        ArchiveReader reader = new ArchiveReader(data, 3, data.length - 3);
        try {
            for (int key = reader.readMemberKey(); key > 0; key = reader.readMemberKey()) {
                if (key == memberHash) {
                    return reader;
                }
                reader.skipAny();
            }
        } catch (ArchiveException2 e) {
            return null;
        }
        return null;
    }

    private ArchiveReader seek(String name) {
        return name == null ? null : seek(ArchiveFormat.hash16(name));
    }

    public boolean contains(String name) {
        return seek(name) != null;
    }

    public String getString(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readString() : null;
        } catch (ArchiveException2 e) {
            return null;
        }
    }

    public String optString(String name) {
        String value = getString(name);
        return value != null ? value : "";
    }

    public int getInt(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readInt() : 0;
        } catch (ArchiveException2 e) {
            return 0;
        }
    }

    public int optInt(String name) {
        return getInt(name);
    }

    public long getLong(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readLong() : 0L;
        } catch (ArchiveException2 e) {
            return 0L;
        }
    }

    public double getDouble(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readDouble() : 0d;
        } catch (ArchiveException2 e) {
            return 0d;
        }
    }

    public boolean getBoolean(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null && reader.readBoolean();
        } catch (ArchiveException2 e) {
            return false;
        }
    }

    public String[] getStringArray(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readStringArray() : null;
        } catch (ArchiveException2 e) {
            return null;
        }
    }

    public DPObject getObject(String name) {
        ArchiveReader reader = seek(name);
        try {
            return reader != null ? reader.readDPObject() : null;
        } catch (ArchiveException2 e) {
            return null;
        }
    }

    public DPObject[] getArray(String name) {
        ArchiveReader reader = seek(name);
        if (reader == null) {
            return null;
        }
        try {
            return reader.readDPObjectArray();
        } catch (ArchiveException2 e) {
            return null;
        }
    }

    /** The model this object holds, made and filled by the factory. */
    public <T> T decode(DecodingFactory<T> factory) throws ArchiveException2 {
        return new ArchiveReader(data).readObject(factory);
    }

    public <T> T decodeToObject(DecodingFactory<T> factory) throws ArchiveException2 {
        return decode(factory);
    }

    public static <T> T[] decodeArray(DPObject[] objects, DecodingFactory<T> factory) throws ArchiveException2 {
        if (objects == null) {
            return null;
        }
        T[] result = factory.createArray(objects.length);
        for (int i = 0; i < objects.length; i++) {
            result[i] = objects[i] != null ? objects[i].decode(factory) : null;
        }
        return result;
    }

    public Editor edit() {
        return new Editor(this);
    }

    /** Parcelled as its encoding, so a stored object reads back whole. */
    public static final Parcelable.Creator<DPObject> CREATOR = new Parcelable.Creator<DPObject>() {
        @Override
        public DPObject createFromParcel(Parcel source) {
            return new DPObject(source.createByteArray());
        }

        @Override
        public DPObject[] newArray(int size) {
            return new DPObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public String toString() {
        return "DPObject{type=" + getTypeHash() + ", " + data.length + " bytes}";
    }

    /**
     * Builds a new object from this one: members set here replace those of the same name.
     */
    public static class Editor {
        private final int typeHash;
        private final Map<Integer, byte[]> members = new LinkedHashMap<>();

        Editor(DPObject origin) {
            this.typeHash = origin.getTypeHash();
            ArchiveReader reader = new ArchiveReader(origin.data, 3, origin.data.length - 3);
            try {
                for (int key = reader.readMemberKey(); key > 0; key = reader.readMemberKey()) {
                    int start = reader.position();
                    reader.skipAny();
                    byte[] value = new byte[reader.position() - start];
                    System.arraycopy(origin.data, start, value, 0, value.length);
                    members.put(key, value);
                }
            } catch (ArchiveException2 ignored) {
            }
        }

        private Editor set(String name, byte[] encoded) {
            members.put(ArchiveFormat.hash16(name), encoded);
            return this;
        }

        public Editor putString(String name, String value) {
            return set(name, new ArchiveWriter().writeString(value).toByteArray());
        }

        public Editor putInt(String name, int value) {
            return set(name, new ArchiveWriter().writeInt(value).toByteArray());
        }

        public Editor putLong(String name, long value) {
            return set(name, new ArchiveWriter().writeLong(value).toByteArray());
        }

        public Editor putDouble(String name, double value) {
            return set(name, new ArchiveWriter().writeDouble(value).toByteArray());
        }

        public Editor putBoolean(String name, boolean value) {
            return set(name, new ArchiveWriter().writeBoolean(value).toByteArray());
        }

        public Editor putObject(String name, DPObject value) {
            return set(name, new ArchiveWriter().writeDPObject(value).toByteArray());
        }

        public Editor putStringArray(String name, String[] value) {
            ArchiveWriter writer = new ArchiveWriter();
            if (value == null) {
                writer.writeNull();
            } else {
                writer.beginArray(value.length);
                for (String s : value) {
                    writer.writeString(s);
                }
            }
            return set(name, writer.toByteArray());
        }

        public Editor putArray(String name, DPObject[] value) {
            ArchiveWriter writer = new ArchiveWriter();
            if (value == null) {
                writer.writeNull();
            } else {
                writer.beginArray(value.length);
                for (DPObject o : value) {
                    writer.writeDPObject(o);
                }
            }
            return set(name, writer.toByteArray());
        }

        /** Puts a String, Integer, Long, Double, Boolean, DPObject, String[] or DPObject[]. */
        public Editor put(String name, Object value) {
            if (value == null) {
                return set(name, new ArchiveWriter().writeNull().toByteArray());
            } else if (value instanceof String) {
                return putString(name, (String) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return putInt(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                return putLong(name, (Long) value);
            } else if (value instanceof Number) {
                return putDouble(name, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                return putBoolean(name, (Boolean) value);
            } else if (value instanceof DPObject) {
                return putObject(name, (DPObject) value);
            } else if (value instanceof String[]) {
                return putStringArray(name, (String[]) value);
            } else if (value instanceof DPObject[]) {
                return putArray(name, (DPObject[]) value);
            }
            throw new IllegalArgumentException("cannot archive " + value.getClass());
        }

        public Editor remove(String name) {
            members.remove(ArchiveFormat.hash16(name));
            return this;
        }

        public DPObject generate() {
            ArchiveWriter writer = new ArchiveWriter().beginObject(typeHash);
            for (Map.Entry<Integer, byte[]> member : members.entrySet()) {
                writer.writeMemberKey(member.getKey()).writeRaw(member.getValue());
            }
            return new DPObject(writer.endObject().toByteArray());
        }

        public DPObject build() {
            return generate();
        }
    }
}
