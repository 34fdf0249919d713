/*
 * A data model for a named group of script entries: a group name, a list of strings in jsList, and
 * the inherited isPresent flag. It follows the same three routes as the other model here, with
 * Gson keys, archive decoding through decode, and an Android Parcel through writeToParcel and
 * CREATOR, and each field uses one shared integer id in both streams. ARCHIVE_CREATOR supplies
 * blank instances for decode to fill. Each constructor and non-trivial method first consults
 * PatchProxy and skips its own body when a patch is reported.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.archive.ArchiveException2;

public class PicassoJSGroup extends BasicModel {
    /**
     * Static hook checked by the constructors, decode and writeToParcel before they run their own
     * code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance routes to createPicassoJSGroup, and createArray builds a typed array of the
     * given length for the archive layer.
     */
    public static final InstanceFactory<PicassoJSGroup> ARCHIVE_CREATOR = new InstanceFactory() {
        // Within this anonymous class this instance field, not the outer static one, is what
        // createPicassoJSGroup passes to PatchProxy.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] createArray(int i) {
            return newPicassoJSGroupArray(i);
        }

        @Override
        public Object createInstance(int i) {
            return createPicassoJSGroup(i);
        }

        public PicassoJSGroup[] newPicassoJSGroupArray(int length) {
            return new PicassoJSGroup[length];
        }

        public PicassoJSGroup createPicassoJSGroup(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f056f87c2c37228dd4e14415a0eb3bb", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f056f87c2c37228dd4e14415a0eb3bb");
            } else if (i == 60716) {
                return new PicassoJSGroup();
            } else {
                return new PicassoJSGroup(false);
            }
        }
    };
    /**
     * Rebuilds instances from the tagged stream that writeToParcel writes.
     */
    public static final Parcelable.Creator<com.dianping.model.PicassoJSGroup> CREATOR = new Parcelable.Creator() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readPicassoJSGroup(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newPicassoJSGroupArray(size);
        }

        public PicassoJSGroup[] newPicassoJSGroupArray(int length) {
            return new PicassoJSGroup[length];
        }

        public PicassoJSGroup readPicassoJSGroup(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0817c7710089eab5c4b2c7497cc7a0a8", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0817c7710089eab5c4b2c7497cc7a0a8");
            }
            // The default instance is the starting point, so absent tags leave jsList empty,
            // groupName empty and isPresent true.
            PicassoJSGroup picassoJSGroup = new PicassoJSGroup();
            // Tagged fields follow one another until the -1 terminator; unknown tags are ignored
            while (true) {
                // For an unknown id only the tag is consumed, so the stream must contain just the
                // three tags handled here plus the terminator.
                int readInt = parcel.readInt();
                if (readInt != -1) {
                    if (readInt != 2633) {
                        if (readInt != 10802) {
                            if (readInt == 57053) {
                                // Reads back the length-prefixed array written after tag 57053.
                                picassoJSGroup.jsList = parcel.createStringArray();
                            }
                        } else {
                            picassoJSGroup.groupName = parcel.readString();
                        }
                    } else {
                        // Only 1 means true; 0 or any other int gives false.
                        picassoJSGroup.isPresent = parcel.readInt() == 1;
                    }
                } else {
                    // For the stream 10802, "g", -1 the result has groupName "g", an empty jsList
                    // and isPresent true.
                    return picassoJSGroup;
                }
            }
        }
    };
    @SerializedName("jsList")
    public String[] jsList;
    @SerializedName("groupName")
    public String groupName;


    @Override
    public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
        Object[] objArr = {archiveReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a1877820d0efb4e828f25c61d37e6d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a1877820d0efb4e828f25c61d37e6d6");
            return;
        }
        // Reads field ids until a non-positive one; unknown fields are skipped
        while (true) {
            int i = archiveReader.readMemberKey();
            if (i > 0) {
                if (i != 2633) {
                    if (i != 10802) {
                        if (i != 57053) {
                            // skipAny consumes the unknown field's value so that reading stays
                            // aligned on field ids.
                            archiveReader.skipAny();
                        } else {
                            // Fields missing from the archive keep the values this instance
                            // already held.
                            this.jsList = archiveReader.readStringArray();
                        }
                    } else {
                        this.groupName = archiveReader.readString();
                    }
                } else {
                    this.isPresent = archiveReader.readBoolean();
                }
            } else {
                return;
            }
        }
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {parcel, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9505b1b74054c36a21d02618a44b748b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9505b1b74054c36a21d02618a44b748b");
            return;
        }
        // Each value is preceded by its tag, and readPicassoJSGroup accepts the tags in any order.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(57053);
        parcel.writeStringArray(this.jsList);
        parcel.writeInt(10802);
        parcel.writeString(this.groupName);
        // The -1 terminator ends the reading loop in readPicassoJSGroup.
        parcel.writeInt(-1);
    }

    /**
     * Defaults use non-null empty values so that a fresh instance can be written to a parcel or
     * read at once.
     */
    public PicassoJSGroup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17e846f95bfae12d5c8382013ced7b86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17e846f95bfae12d5c8382013ced7b86");
            return;
        }
        this.isPresent = true;
        this.jsList = new String[0];
        this.groupName = "";
    }

    /**
     * Same defaults, except that isPresent takes z; createPicassoJSGroup passes false.
     */
    public PicassoJSGroup(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5061cb5c74d8d6710655feff1c9e8216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5061cb5c74d8d6710655feff1c9e8216");
            return;
        }
        this.isPresent = z;
        this.jsList = new String[0];
        this.groupName = "";
    }
}
