/*
 * Picasso is a data model holding a group name, a data string, two string lists and an array of
 * PicassoJS scripts, plus the isPresent flag. It can be filled in three ways: Gson through the
 * SerializedName keys, the archive decoder through numeric member keys, and an Android Parcel
 * through tag/value pairs. The archive and parcel paths use the same numeric tags for each field,
 * so writeToParcel, readPicasso and decode must be kept in step when a field is added. Every
 * method checks PatchProxy first; if it reports a patch for that method, the patched code runs and
 * the body is skipped.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Picasso extends BasicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Factory that archive readers use to build Picasso instances and arrays, the way decode uses
     * PicassoJS.ARCHIVE_CREATOR to read the scripts array.
     */
    public static final InstanceFactory<Picasso> ARCHIVE_CREATOR = new InstanceFactory<Picasso>() {
        public ChangeQuickRedirect changeQuickRedirect;

        public Picasso[] newPicassoArray(int length) {
            return new Picasso[length];
        }

        @Override // com.dianping.archive.InstanceFactory
        public Picasso[] createArray(int c2) {
            return newPicassoArray(c2);
        }

        public Picasso newPicasso(int token) {
            Object[] objArr = new Object[]{new Integer(token)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If PatchProxy reports a patch for this method, its result is returned and the switch
            // below is not reached.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78bc6657005b55da32d6a88c175ba12f", 4611686018427387904L)) {
                return (Picasso) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78bc6657005b55da32d6a88c175ba12f");
            }
            // Token 2744 gives the no-argument constructor, so isPresent is true. Any other token,
            // for example 0, gives Picasso(false), so isPresent is false. In both cases the fields
            // are empty.
            switch (token) {
                case 2744:
                    return new Picasso();
                default:
                    return new Picasso(false);
            }
        }

        @Override // com.dianping.archive.InstanceFactory
        public Picasso createInstance(int token) {
            return newPicasso(token);
        }
    };
    @SerializedName("group")
    public String group;
    /**
     * The JSON key differs from the field name. Parcel and archive both use tag 3067 for this
     * list.
     */
    @SerializedName("fuck64kdatalist")
    public String[] largeDataList;
    @SerializedName("js")
    public PicassoJS[] scripts;
    @SerializedName("datalist")
    public String[] dataList;
    @SerializedName("data")
    public String data;
    /**
     * Rebuilds a Picasso from the tag/value stream that writeToParcel produces.
     */
    public static final Parcelable.Creator<Picasso> CREATOR = new Parcelable.Creator<Picasso>() {
        public ChangeQuickRedirect changeQuickRedirect;

        public Picasso[] newPicassoArray(int length) {
            return new Picasso[length];
        }

        @Override // android.os.Parcelable.Creator
        public Picasso[] newArray(int size) {
            return newPicassoArray(size);
        }

        public Picasso readPicasso(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d34fa390cae00bd5d751b8434416b698", 4611686018427387904L)) {
                return (Picasso) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d34fa390cae00bd5d751b8434416b698");
            }
            // Reading starts from a default instance, so a tag that never appears in the parcel
            // leaves that field as an empty string or an empty array.
            Picasso obj = new Picasso();
            // Fields are read as tag/value pairs until the -1 terminator.
            while (true) {
                int index = in.readInt();
                // -1 is the terminator that writeToParcel writes last. Any other value is treated
                // as a field tag.
                if (index != -1) {
                    switch (index) {
                        case 2633:
                            // The flag travels as an int: 1 reads as true and any other value as
                            // false, matching the 1/0 that writeToParcel writes.
                            obj.isPresent = in.readInt() == 1;
                            break;
                        case 3067:
                            obj.largeDataList = in.createStringArray();
                            break;
                        case 3401:
                            obj.scripts = (PicassoJS[]) in.createTypedArray(PicassoJS.CREATOR);
                            break;
                        case 53733:
                            obj.dataList = in.createStringArray();
                            break;
                        case 61316:
                            obj.data = in.readString();
                            break;
                        case 62367:
                            obj.group = in.readString();
                            break;
                    }
                } else {
                    return obj;
                }
            }
        }

        @Override // android.os.Parcelable.Creator
        public Picasso createFromParcel(Parcel parcel) {
            return readPicasso(parcel);
        }
    };

    @Override
    public void decode(ArchiveReader decoder) throws ArchiveException2 {
        Object[] objArr = {decoder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e20c74e3f99d00e9cf6ee51865692307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e20c74e3f99d00e9cf6ee51865692307");
            return;
        }
        // Members are read until readMemberKey returns zero or a negative key. Fields whose key
        // never appears keep whatever value they held before decode was called.
        while (true) {
            int seq = decoder.readMemberKey();
            if (seq > 0) {
                switch (seq) {
                    case 2633:
                        this.isPresent = decoder.readBoolean();
                        break;
                    case 3067:
                        this.largeDataList = decoder.readStringArray();
                        break;
                    case 3401:
                        this.scripts = (PicassoJS[]) decoder.readArray(PicassoJS.ARCHIVE_CREATOR);
                        break;
                    case 53733:
                        this.dataList = decoder.readStringArray();
                        break;
                    case 61316:
                        this.data = decoder.readString();
                        break;
                    case 62367:
                        this.group = decoder.readString();
                        break;
                    default:
                        // Unknown keys have their value skipped, so the keys after them are still
                        // read from the right position.
                        decoder.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fc19434e36275d5093b2d2ad8d0d0a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fc19434e36275d5093b2d2ad8d0d0a0");
            return;
        }
        // Each field is written as its tag followed by its value. The readers dispatch on the tag,
        // so the order of the pairs does not matter, but the tag numbers must match the ones in
        // readPicasso.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(62367);
        parcel.writeString(this.group);
        parcel.writeInt(3067);
        parcel.writeStringArray(this.largeDataList);
        parcel.writeInt(3401);
        // The flags argument is passed on to each PicassoJS element as it is written.
        parcel.writeTypedArray(this.scripts, flags);
        parcel.writeInt(53733);
        parcel.writeStringArray(this.dataList);
        parcel.writeInt(61316);
        parcel.writeString(this.data);
        // The terminator that ends the loop in readPicasso. Without it, reading would run past
        // this object's data.
        parcel.writeInt(-1);
    }

    public Picasso() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee6f868221e455120fd629bec3fa82ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee6f868221e455120fd629bec3fa82ff");
            return;
        }
        // A fresh instance has empty strings and zero-length arrays rather than nulls, and
        // isPresent set to true.
        this.isPresent = true;
        this.group = "";
        this.largeDataList = new String[0];
        this.scripts = new PicassoJS[0];
        this.dataList = new String[0];
        this.data = "";
    }

    public Picasso(boolean isLazy) {
        Object[] objArr = {Byte.valueOf(isLazy ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3e3c0a9273c33f8669a5aff24d7257e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3e3c0a9273c33f8669a5aff24d7257e");
            return;
        }
        // The argument becomes isPresent directly. All other fields get the same empty defaults as
        // the no-argument constructor.
        this.isPresent = isLazy;
        this.group = "";
        this.largeDataList = new String[0];
        this.scripts = new PicassoJS[0];
        this.dataList = new String[0];
        this.data = "";
    }
}
