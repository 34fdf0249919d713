/*
 * A data model for one named script entry: a name, a hash code, single content and content list,
 * group names, a URL with an exists flag, a load flag, and the inherited isPresent flag. It moves
 * through three routes: Gson uses the @SerializedName keys, an ArchiveReader feeds decode, and an
 * Android Parcel is handled by writeToParcel and CREATOR. Each field carries the same integer id
 * in the parcel stream and in the archive. ARCHIVE_CREATOR hands the archive layer blank
 * instances, which decode then fills. The constructors and the non-trivial methods first ask
 * PatchProxy.isSupport, and skip their own body when it reports true.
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

public class PicassoJS extends BasicModel {
    /**
     * Static hook passed to the PatchProxy checks in this class's constructors, decode and
     * writeToParcel; while isSupport reports false for it, the plain code after each check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The archive layer calls createInstance for a blank object to decode into, which routes to
     * createPicassoJS; createArray returns a typed array of the requested length.
     */
    public static final InstanceFactory<PicassoJS> ARCHIVE_CREATOR = new InstanceFactory() {
        // Inside this anonymous class the name changeQuickRedirect resolves to this instance
        // field, not the outer static one, so createPicassoJS checks this field.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] createArray(int i) {
            return newPicassoJSArray(i);
        }

        @Override
        public Object createInstance(int i) {
            return createPicassoJS(i);
        }

        public PicassoJS[] newPicassoJSArray(int length) {
            return new PicassoJS[length];
        }

        public PicassoJS createPicassoJS(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e12ca5b8fa6a4a68284536741b1e458", 4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e12ca5b8fa6a4a68284536741b1e458");
            } else if (i == 33814) {
                return new PicassoJS();
            } else {
                return new PicassoJS(false);
            }
        }
    };
    /**
     * Android calls createFromParcel to rebuild an instance from the stream that writeToParcel
     * produced, and newArray for typed arrays of the given size.
     */
    public static final Parcelable.Creator<com.dianping.model.PicassoJS> CREATOR = new Parcelable.Creator() {
        // Shadows the outer static hook for the checks inside readPicassoJS.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readPicassoJS(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newPicassoJSArray(size);
        }

        public PicassoJS[] newPicassoJSArray(int length) {
            return new PicassoJS[length];
        }

        public PicassoJS readPicassoJS(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d559efc17a9bc20a8d80cf89bb4d23b", 4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d559efc17a9bc20a8d80cf89bb4d23b");
            }
            // Starting from the default instance means a field whose tag never appears keeps its
            // empty string, empty array or false value, and isPresent stays true.
            PicassoJS picassoJS = new PicassoJS();
            // Tagged fields follow one another until the -1 terminator; unknown tags are ignored
            while (true) {
                // For an unknown id only the tag itself is consumed, so the stream must hold just
                // the tags handled here to stay aligned with the values that follow them.
                int readInt = parcel.readInt();
                if (readInt != -1) {
                    if (readInt != 2633) {
                        if (readInt != 3278) {
                            if (readInt != 16167) {
                                if (readInt != 28649) {
                                    if (readInt != 31416) {
                                        if (readInt != 40061) {
                                            if (readInt != 43564) {
                                                if (readInt != 49662) {
                                                    if (readInt == 51521) {
                                                        // Booleans travel as ints; only 1 reads as true, so
                                                        // 0 or any other value gives false.
                                                        picassoJS.picassoUrlExist = parcel.readInt() == 1;
                                                    }
                                                } else {
                                                    picassoJS.picassoUrl = parcel.readString();
                                                }
                                            } else {
                                                picassoJS.needLoadJs = parcel.readInt() == 1;
                                            }
                                        } else {
                                            // createStringArray reads back the length-prefixed
                                            // array that writeStringArray wrote after tag 40061.
                                            picassoJS.contentList = parcel.createStringArray();
                                        }
                                    } else {
                                        picassoJS.name = parcel.readString();
                                    }
                                } else {
                                    picassoJS.groups = parcel.createStringArray();
                                }
                            } else {
                                picassoJS.hashcode = parcel.readString();
                            }
                        } else {
                            picassoJS.content = parcel.readString();
                        }
                    } else {
                        picassoJS.isPresent = parcel.readInt() == 1;
                    }
                } else {
                    // For the stream 2633, 0, 31416, "a", -1 the result has isPresent false, name
                    // "a", and every other field at its default.
                    return picassoJS;
                }
            }
        }
    };
    @SerializedName("groups")
    public String[] groups;
    /**
     * The JSON keys for this field and needLoadJs differ from the Java names, so renaming the Java
     * field does not change the wire format.
     */
    @SerializedName("isPicassoUrlExist")
    public boolean picassoUrlExist;
    @SerializedName("needloadjs")
    public boolean needLoadJs;
    @SerializedName("contentList")
    public String[] contentList;
    @SerializedName("picassoUrl")
    public String picassoUrl;
    @SerializedName("content")
    public String content;
    @SerializedName("hashcode")
    public String hashcode;
    @SerializedName("name")
    public String name;


    @Override
    public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
        Object[] objArr = {archiveReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4933648d67e5d28d089d14880a812b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4933648d67e5d28d089d14880a812b7e");
            return;
        }
        // Reads field ids until a non-positive one; unknown fields are skipped
        while (true) {
            int i = archiveReader.readMemberKey();
            if (i > 0) {
                if (i != 2633) {
                    if (i != 3278) {
                        if (i != 16167) {
                            if (i != 28649) {
                                if (i != 31416) {
                                    if (i != 40061) {
                                        if (i != 43564) {
                                            if (i != 49662) {
                                                if (i != 51521) {
                                                    // skipAny consumes the value of an unrecognised
                                                    // field, so the next readMemberKey lands on a field
                                                    // id instead of inside that value.
                                                    archiveReader.skipAny();
                                                } else {
                                                    // Fields the archive does not mention keep whatever
                                                    // this instance already held; for instances from
                                                    // ARCHIVE_CREATOR that is the constructor default.
                                                    this.picassoUrlExist = archiveReader.readBoolean();
                                                }
                                            } else {
                                                this.picassoUrl = archiveReader.readString();
                                            }
                                        } else {
                                            this.needLoadJs = archiveReader.readBoolean();
                                        }
                                    } else {
                                        this.contentList = archiveReader.readStringArray();
                                    }
                                } else {
                                    this.name = archiveReader.readString();
                                }
                            } else {
                                this.groups = archiveReader.readStringArray();
                            }
                        } else {
                            this.hashcode = archiveReader.readString();
                        }
                    } else {
                        this.content = archiveReader.readString();
                    }
                } else {
                    // An archive value here overrides the isPresent flag that createPicassoJS
                    // chose.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "623c2844e54e9f47b559eb3d10cd4067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "623c2844e54e9f47b559eb3d10cd4067");
            return;
        }
        // Each field is written as its tag followed by its value; the order differs from decode's
        // branch order, which is fine because readPicassoJS dispatches on each tag as it comes.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(28649);
        parcel.writeStringArray(this.groups);
        parcel.writeInt(51521);
        parcel.writeInt(this.picassoUrlExist ? 1 : 0);
        parcel.writeInt(43564);
        parcel.writeInt(this.needLoadJs ? 1 : 0);
        parcel.writeInt(40061);
        parcel.writeStringArray(this.contentList);
        parcel.writeInt(49662);
        parcel.writeString(this.picassoUrl);
        parcel.writeInt(3278);
        parcel.writeString(this.content);
        parcel.writeInt(16167);
        parcel.writeString(this.hashcode);
        parcel.writeInt(31416);
        parcel.writeString(this.name);
        // This -1 is what ends readPicassoJS's loop; any tag written after it would not be read
        // back.
        parcel.writeInt(-1);
    }

    /**
     * The default instance is marked present and holds empty strings and zero-length arrays rather
     * than null.
     */
    public PicassoJS() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dc1a82df7f6819464e8470d3b5de4a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dc1a82df7f6819464e8470d3b5de4a0");
            return;
        }
        this.isPresent = true;
        this.groups = new String[0];
        this.picassoUrlExist = false;
        this.needLoadJs = false;
        this.contentList = new String[0];
        this.picassoUrl = "";
        this.content = "";
        this.hashcode = "";
        this.name = "";
    }

    /**
     * Same defaults as the no-argument constructor, except that isPresent takes z; createPicassoJS
     * passes false.
     */
    public PicassoJS(boolean z) {
        // The flag is boxed as a Byte of 1 or 0 so that it can travel in the argument array for
        // the patch check.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "578febbe0c0328fb316b9d39a767c351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "578febbe0c0328fb316b9d39a767c351");
            return;
        }
        this.isPresent = z;
        this.groups = new String[0];
        this.picassoUrlExist = false;
        this.needLoadJs = false;
        this.contentList = new String[0];
        this.picassoUrl = "";
        this.content = "";
        this.hashcode = "";
        this.name = "";
    }
}
