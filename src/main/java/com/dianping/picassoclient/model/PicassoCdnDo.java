/*
 * Carries three object arrays and a string through three forms: Gson JSON via the field
 * annotations, an Android Parcel, and a tagged archive read through ArchiveReader. Both binary
 * forms pair each field with the same integer tag. writeToParcel emits tag then value for every
 * field and ends with -1. The Parcel constructor and decode loop on tags, filling whichever field
 * matches, so fields may arrive in any order. The archive path gets its blank instance from
 * ARCHIVE_CREATOR, and decode then fills it.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveReader;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import com.dianping.archive.ArchiveException2;

public class PicassoCdnDo implements Parcelable, Archivable {
    // hot-fix hook: when a patch is installed, calls are redirected to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies blank instances for archive reading; only classId 35970 yields an object, and any
     * other id yields null.
     */
    public static final com.dianping.archive.InstanceFactory<PicassoCdnDo> ARCHIVE_CREATOR = new com.dianping.archive.InstanceFactory<PicassoCdnDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoCdnDo[] createArray(int size) {
            return new PicassoCdnDo[size];
        }

        @Override
        public PicassoCdnDo createInstance(int classId) {
            Object[] args = {classId};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b3ec85bcd9708ff81a4ac8b25b04fa6",
                    4611686018427387904L)) {
                return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "1b3ec85bcd9708ff81a4ac8b25b04fa6");
            }
            if (classId == 35970) {
                return new PicassoCdnDo();
            }
            return null;
        }

    };
    public static final Parcelable.Creator<PicassoCdnDo> CREATOR = new Parcelable.Creator<PicassoCdnDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoCdnDo createFromParcel(Parcel source) {
            Object[] args = {source};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fa65c8734a625c94d013b4430a049eaf",
                    4611686018427387904L)) {
                return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "fa65c8734a625c94d013b4430a049eaf");
            }
            // Hands off to the private Parcel constructor, which reads tag/value pairs until it
            // meets -1.
            return new PicassoCdnDo(source);
        }

        @Override
        public PicassoCdnDo[] newArray(int size) {
            return new PicassoCdnDo[size];
        }
    };
    /**
     * Tags used by both binary forms are groups 28649, deletelist 497, delListKey 59113 and js
     * 3401. Changing a tag means changing it in writeToParcel, the Parcel constructor and decode
     * alike.
     */
    @SerializedName("groups")
    public PicassoJSGroup[] groups;
    @SerializedName("deletelist")
    public PicassoPair[] deletelist;

    @SerializedName("delListKey")
    public String delListKey;

    @SerializedName("js")
    public PicassoJS[] js;

    /**
     * Used by ARCHIVE_CREATOR; every field stays null until decode or Gson fills it.
     */
    public PicassoCdnDo() {
    }

    private PicassoCdnDo(Parcel in) {
        Object[] args = {in};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3003126c11eaf50bd16c89353a449a47",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3003126c11eaf50bd16c89353a449a47");
            return;
        }
        // Loops until the -1 that writeToParcel appends last. Because the switch picks the field
        // by tag, the order of pairs does not matter, and a field whose tag never appears stays
        // null.
        while (true) {
            int tag = in.readInt();
            switch (tag) {
                case -1:
                    return;
                case 497:
                    // createTypedArray returns null when writeTypedArray was given a null array,
                    // so a null array comes back as null.
                    this.deletelist = in.createTypedArray(PicassoPair.CREATOR);
                    break;
                case 28649:
                    this.groups = in.createTypedArray(PicassoJSGroup.CREATOR);
                    break;
                case 59113:
                    this.delListKey = in.readString();
                    break;
                case 3401:
                    this.js = in.createTypedArray(PicassoJS.CREATOR);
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
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fc67d3263e0b5a206e5f4c1c0b4345cb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fc67d3263e0b5a206e5f4c1c0b4345cb");
            return;
        }
        // Every field is written with its tag even when null. The closing -1 is what stops the
        // reading loop; without it, the constructor would keep reading tags beyond this object's
        // data.
        dest.writeInt(59113);
        dest.writeString(delListKey);
        dest.writeInt(3401);
        dest.writeTypedArray(js, flags);
        dest.writeInt(497);
        dest.writeTypedArray(deletelist, flags);
        dest.writeInt(28649);
        dest.writeTypedArray(groups, flags);
        dest.writeInt(-1);
    }

    @Override
    public void decode(ArchiveReader archive) throws ArchiveException2 {
        Object[] args = {archive};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea1aa1ff1847abe5391de6366dacab99",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea1aa1ff1847abe5391de6366dacab99");
            return;
        }
        // readMemberKey yields one tag per member, and a value of zero or less ends this object.
        while (true) {
            int tag = archive.readMemberKey();
            if (tag <= 0) {
                return;
            }
            switch (tag) {
                case 3401:
                    this.js = archive.readArray(PicassoJS.ARCHIVE_CREATOR);
                    break;
                case 28649:
                    this.groups = archive.readArray(PicassoJSGroup.ARCHIVE_CREATOR);
                    break;
                case 497:
                    this.deletelist = archive.readArray(PicassoPair.ARCHIVE_CREATOR);
                    break;
                case 59113:
                    this.delListKey = archive.readString();
                    break;
                default:
                    // Unknown members are skipped whole so that the following tags still line up,
                    // letting the archive carry members this class does not read.
                    archive.skipAny();
            }
        }
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e500d75f89c788a55c8d7847045aa4ba",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e500d75f89c788a55c8d7847045aa4ba");
        }
        // Each array is printed element by element through its elements' toString, and a null
        // array prints as null.
        return "PicassoCdnDo{" +
                "groups=" + Arrays.toString(groups) +
                ", deletelist=" + Arrays.toString(deletelist) +
                ", delListKey=" + delListKey +
                ", js=" + Arrays.toString(js) +
                '}';
    }

}
