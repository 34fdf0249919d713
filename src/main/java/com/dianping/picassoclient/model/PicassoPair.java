/*
 * Models a name/version pair whose JSON names come from the Gson annotations and whose presence
 * sits on the inherited isPresent flag. ARCHIVE_CREATOR and decode build it from archive data,
 * CREATOR and writeToParcel move it through Android parcels, and the constructors set empty
 * defaults. The archive and parcel code agree on tags 2633 for isPresent, 2093 for version and
 * 31416 for name, and the parcel stream ends with -1. Every method defers to PatchProxy first and
 * skips its own body when a replacement is reported.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.archive.ArchiveException2;

public class PicassoPair extends BasicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Factory for archive reading; its interface methods forward to newPair and newPairArray.
     */
    public static final InstanceFactory<PicassoPair> ARCHIVE_CREATOR = new InstanceFactory<PicassoPair>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoPair createInstance(int i) {
            return newPair(i);
        }

        @Override
        public PicassoPair[] createArray(int i) {
            return newPairArray(i);
        }

        public PicassoPair[] newPairArray(int i) {
            return new PicassoPair[i];
        }

        // Either branch yields an empty name and version; only isPresent depends on the key, so
        // newPair(57150) is present and newPair(1) is absent.
        public PicassoPair newPair(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42db642c0bba8f0d35eabfb1c2299212", 4611686018427387904L)) {
                return (PicassoPair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42db642c0bba8f0d35eabfb1c2299212");
            } else if (i == 57150) {
                // this type's own hash gets a present instance, any other an absent one
                return new PicassoPair();
            } else {
                return new PicassoPair(false);
            }
        }
    };
    /**
     * Reads back the tag stream written by writeToParcel below.
     */
    public static final Parcelable.Creator<PicassoPair> CREATOR = new Parcelable.Creator<PicassoPair>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoPair createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public PicassoPair[] newArray(int i) {
            return newPairArray(i);
        }

        public PicassoPair fromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b985ebfb6750e59d9b8f953424c71af6", 4611686018427387904L)) {
                return (PicassoPair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b985ebfb6750e59d9b8f953424c71af6");
            }
            // The default constructor supplies fallback values, so a parcel lacking the version
            // tag yields version "" with isPresent true.
            PicassoPair picassoPair = new PicassoPair();
            // tag/value pairs until the -1 terminator
            while (true) {
                int readInt = parcel.readInt();
                if (readInt == -1) {
                    return picassoPair;
                }
                // Tags outside 2093, 2633 and 31416 are dropped without reading a value, and
                // reading stops only at -1.
                if (readInt != 2093) {
                    if (readInt != 2633) {
                        if (readInt == 31416) {
                            picassoPair.name = parcel.readString();
                        }
                    } else {
                        picassoPair.isPresent = parcel.readInt() == 1;
                    }
                } else {
                    picassoPair.version = parcel.readString();
                }
            }
        }

        public PicassoPair[] newPairArray(int i) {
            return new PicassoPair[i];
        }
    };
    @SerializedName("name")
    public String name;
    public String remark;
    public String tag;
    @SerializedName("version")
    public String version;

    @Override
    public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
        Object[] objArr = {archiveReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b31827fcd148a170cf323c020e360f15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b31827fcd148a170cf323c020e360f15");
            return;
        }
        // read tagged members until a non-positive id, skipping unknown ones
        while (true) {
            int i = archiveReader.readMemberKey();
            if (i > 0) {
                if (i != 2093) {
                    if (i != 2633) {
                        if (i != 31416) {
                            // Skipping the value of an unknown key keeps the reader aligned for
                            // the next key.
                            archiveReader.skipAny();
                        } else {
                            this.name = archiveReader.readString();
                        }
                    } else {
                        // isPresent is read as a boolean here but as an int in fromParcel, since
                        // the two formats encode it differently.
                        this.isPresent = archiveReader.readBoolean();
                    }
                } else {
                    this.version = archiveReader.readString();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec39fa71f91b8268c9f7e33477f55397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec39fa71f91b8268c9f7e33477f55397");
            return;
        }
        // Tag 2633 here matches the isPresent tag in fromParcel and in decode; changing one
        // without the others breaks round-trips.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(2093);
        parcel.writeString(this.version);
        parcel.writeInt(31416);
        parcel.writeString(this.name);
        parcel.writeInt(-1);
    }

    /**
     * A fresh pair is present with empty name and version rather than null.
     */
    public PicassoPair() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50e9320494dfb692181b13510ee256c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50e9320494dfb692181b13510ee256c0");
            return;
        }
        this.isPresent = true;
        this.version = "";
        this.name = "";
    }

    /**
     * Used by newPair with false for an unmatched key; values match the no-argument constructor
     * apart from the flag.
     */
    public PicassoPair(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b932e1f76bf0ddbd6031da89de8b7103", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b932e1f76bf0ddbd6031da89de8b7103");
            return;
        }
        this.isPresent = z;
        this.version = "";
        this.name = "";
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce3f8ee08547f715fac6e719e17f0520", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce3f8ee08547f715fac6e719e17f0520");
        }
        // Shows only name and version, e.g. PicassoPair{name='a', version='1'}; isPresent is
        // omitted.
        return "PicassoPair{name='" + this.name + "', version='" + this.version + "'}";
    }
}
