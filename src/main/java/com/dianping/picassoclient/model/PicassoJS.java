/*
 * Holds a script entry's strings, string arrays and two flags, plus divaBundleName,
 * divaBundleVersion, loadState and bundleId, which neither binary form carries. Gson fills the
 * annotated fields from JSON. The Parcel and archive forms pair nine fields with integer tags:
 * writeToParcel emits tag and value for each and ends with -1, and the Parcel constructor and
 * decode loop on tags, assigning whichever field matches. Both construction paths start loadState
 * at INIT, and the archive path obtains its blank object from ARCHIVE_CREATOR before decode runs.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import com.dianping.archive.ArchiveException2;

public class PicassoJS implements Parcelable, Archivable {
    // hot-fix hook: when a patch is installed, calls are redirected to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final InstanceFactory<PicassoJS> ARCHIVE_CREATOR = new InstanceFactory<PicassoJS>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoJS[] createArray(int size) {
            return new PicassoJS[size];
        }

        @Override
        public PicassoJS createInstance(int classId) {
            Object[] args = {classId};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ee1827c97f9be25539ddfde8f541803",
                    4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "3ee1827c97f9be25539ddfde8f541803");
            }
            // Only classId 33814 produces an instance; it is built through the public constructor,
            // so loadState starts at INIT.
            if (classId == 33814) {
                return new PicassoJS();
            }
            return null;
        }

    };
    public static final Parcelable.Creator<PicassoJS> CREATOR = new Parcelable.Creator<PicassoJS>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoJS createFromParcel(Parcel source) {
            Object[] args = {source};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "30caabda969577b0d343e1db9d0164e2",
                    4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "30caabda969577b0d343e1db9d0164e2");
            }
            return new PicassoJS(source);
        }

        @Override
        public PicassoJS[] newArray(int size) {
            return new PicassoJS[size];
        }
    };
    /**
     * Tags pairing with these fields in both binary forms are name 31416, hashcode 16167,
     * jsUpdateVersion 61411, content 3278, sourceList 47844, picassoUrl 49662, contentList 40061,
     * needLoadJs 43564 and picassoUrlExist 51521.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("hashcode")
    public String hashcode;
    @SerializedName("jsUpdateVersion")
    public String jsUpdateVersion;
    @SerializedName("content")
    public String content;
    @SerializedName("sourceList")
    public String[] sourceList;

    @SerializedName("picassoUrl")
    public String picassoUrl;
    @SerializedName("contentList")
    public String[] contentList;
    /**
     * The JSON keys needloadjs and isPicassoUrlExist differ from the Java names, so the
     * annotation, not the field name, decides which key Gson reads.
     */
    @SerializedName("needloadjs")
    public boolean needLoadJs;
    @SerializedName("isPicassoUrlExist")
    public boolean picassoUrlExist;

    /**
     * These four fields have no tag in writeToParcel or decode, so after a Parcel or archive round
     * trip loadState is INIT and the other three are null.
     */
    public String divaBundleName;
    public String divaBundleVersion;

    public LoadState loadState;
    public String bundleId;

    public PicassoJS() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64ef1e2a6fdfe6bf1532a0406b90da7b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64ef1e2a6fdfe6bf1532a0406b90da7b");
            return;
        }
        // Starting state for every newly built object, since neither binary form stores loadState.
        loadState = LoadState.INIT;
    }

    private PicassoJS(Parcel in) {
        Object[] args = {in};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e1e26c82bdb90a544cd79a9131be277",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e1e26c82bdb90a544cd79a9131be277");
            return;
        }
        // Set before the loop because the Parcel holds no loadState value to read.
        loadState = LoadState.INIT;
        // Reads tag/value pairs in any order until the -1 that writeToParcel writes last; a tag
        // that never appears leaves its field null or false.
        while (true) {
            int tag = in.readInt();
            switch (tag) {
                case -1:
                    return;
                case 16167:
                    this.hashcode = in.readString();
                    break;
                case 3278:
                    this.content = in.readString();
                    break;
                case 31416:
                    this.name = in.readString();
                    break;
                case 61411:
                    this.jsUpdateVersion = in.readString();
                    break;
                case 47844:
                    // createStringArray returns null for an array that writeStringArray wrote as
                    // null, so a null array comes back as null.
                    this.sourceList = in.createStringArray();
                    break;
                case 51521:
                    // Booleans travel as an int, 1 for true and 0 for false, matching
                    // writeToParcel; any other value reads as false.
                    this.picassoUrlExist = in.readInt() == 1;
                    break;
                case 40061:
                    this.contentList = in.createStringArray();
                    break;
                case 49662:
                    this.picassoUrl = in.readString();
                    break;
                case 43564:
                    this.needLoadJs = in.readInt() == 1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = {dest, flags};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d4daf2d52e3e54023de3e838669b6d52",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d4daf2d52e3e54023de3e838669b6d52");
            return;
        }
        // This order need not match the constructor's switch because readers dispatch on tags.
        // Each tag must still match the constructor and decode, and the closing -1 ends the
        // reading loop.
        dest.writeInt(47844);
        dest.writeStringArray(sourceList);
        dest.writeInt(51521);
        dest.writeInt(picassoUrlExist ? 1 : 0);
        dest.writeInt(43564);
        dest.writeInt(needLoadJs ? 1 : 0);
        dest.writeInt(40061);
        dest.writeStringArray(contentList);
        dest.writeInt(49662);
        dest.writeString(picassoUrl);
        dest.writeInt(3278);
        dest.writeString(content);
        dest.writeInt(16167);
        dest.writeString(hashcode);
        dest.writeInt(31416);
        dest.writeString(name);
        dest.writeInt(61411);
        dest.writeString(jsUpdateVersion);
        dest.writeInt(-1);
    }

    @Override
    public void decode(ArchiveReader archive) throws ArchiveException2 {
        Object[] args = {archive};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00");
            return;
        }
        while (true) {
            int tag = archive.readMemberKey();
            if (tag <= 0) {
                // A key of zero or less marks the end of this object's members.
                return;
            }
            switch (tag) {
                case 16167:
                    this.hashcode = archive.readString();
                    break;
                case 3278:
                    this.content = archive.readString();
                    break;
                case 31416:
                    this.name = archive.readString();
                    break;
                case 61411:
                    this.jsUpdateVersion = archive.readString();
                    break;
                case 47844:
                    this.sourceList = archive.readStringArray();
                    break;
                case 51521:
                    // The archive has its own boolean reader, whereas the Parcel form stores 1 or
                    // 0 as an int.
                    this.picassoUrlExist = archive.readBoolean();
                    break;
                case 40061:
                    this.contentList = archive.readStringArray();
                    break;
                case 49662:
                    this.picassoUrl = archive.readString();
                    break;
                case 43564:
                    this.needLoadJs = archive.readBoolean();
                    break;
                default:
                    // Unknown members are skipped whole so that the tags after them stay aligned.
                    archive.skipAny();
            }
        }
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a562ad5d179939988fe7b0c489af6e63",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a562ad5d179939988fe7b0c489af6e63");
        }
        // Strings are quoted and contentList is expanded through Arrays.toString. sourceList,
        // loadState and bundleId are left out, and content is printed in full.
        return "PicassoJS{" +
                "name='" + name + '\'' +
                ", hashcode='" + hashcode + '\'' +
                ", jsUpdateVersion='" + jsUpdateVersion + '\'' +
                ", content='" + content + '\'' +
                ", picassoUrl='" + picassoUrl + '\'' +
                ", contentList=" + Arrays.toString(contentList) +
                ", needloadjs=" + needLoadJs +
                ", isPicassoUrlExist=" + picassoUrlExist +
                ", divaBundleName=" + divaBundleName +
                ", divaBundleVersion=" + divaBundleVersion +
                '}';
    }
}
