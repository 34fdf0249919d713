/*
 * Models a named group holding a string array, with JSON names given by the Gson annotations and a
 * presence flag kept on the inherited isPresent field. Instances arrive by three routes:
 * ARCHIVE_CREATOR plus decode for archive data, CREATOR for Android parcels, and the two
 * constructors directly. decode and the parcel code share one set of integer tags, 2633 for
 * isPresent, 10802 for groupName and 57053 for jsList, so a tag change must be made in every
 * reader and writer. Each method first asks PatchProxy whether a replacement exists and, if so,
 * returns that result instead of running its own body.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import com.dianping.archive.ArchiveException2;

public class PicassoJSGroup extends BasicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Archive-side factory; createInstance and createArray only forward to the two helper methods
     * declared inside it.
     */
    public static final InstanceFactory<PicassoJSGroup> ARCHIVE_CREATOR = new InstanceFactory<PicassoJSGroup>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoJSGroup createInstance(int i) {
            return newGroup(i);
        }

        @Override
        public PicassoJSGroup[] createArray(int i) {
            return newGroupArray(i);
        }

        public PicassoJSGroup[] newGroupArray(int i) {
            return new PicassoJSGroup[i];
        }

        // Whatever the key, the result has an empty groupName and a zero-length jsList; the key
        // decides only isPresent, so newGroup(60716) is present and newGroup(0) is not.
        public PicassoJSGroup newGroup(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a37cb504599b3d98590be1238806777f", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a37cb504599b3d98590be1238806777f");
            } else if (i == 60716) {
                // this type's own hash gets a present instance, any other an absent one
                return new PicassoJSGroup();
            } else {
                return new PicassoJSGroup(false);
            }
        }
    };
    /**
     * Parcel-side factory; fromParcel reads the stream that writeToParcel produces.
     */
    public static final Parcelable.Creator<PicassoJSGroup> CREATOR = new Parcelable.Creator<PicassoJSGroup>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PicassoJSGroup createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public PicassoJSGroup[] newArray(int i) {
            return newGroupArray(i);
        }

        public PicassoJSGroup fromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b5699041ab07860718fb564917de9a4", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b5699041ab07860718fb564917de9a4");
            }
            // Starting from the default constructor means a tag missing from the parcel leaves
            // isPresent true, groupName empty and jsList zero-length.
            PicassoJSGroup picassoJSGroup = new PicassoJSGroup();
            // tag/value pairs until the -1 terminator
            while (true) {
                int readInt = parcel.readInt();
                if (readInt == -1) {
                    return picassoJSGroup;
                }
                // A tag that matches none of the three consumes no value, so the int after it is
                // read as the next tag.
                if (readInt != 2633) {
                    if (readInt != 10802) {
                        if (readInt == 57053) {
                            picassoJSGroup.jsList = parcel.createStringArray();
                        }
                    } else {
                        picassoJSGroup.groupName = parcel.readString();
                    }
                } else {
                    // The flag is stored as an int: 1 gives true, 0 or any other value gives
                    // false.
                    picassoJSGroup.isPresent = parcel.readInt() == 1;
                }
            }
        }

        public PicassoJSGroup[] newGroupArray(int i) {
            return new PicassoJSGroup[i];
        }
    };
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("jsList")
    public String[] jsList;

    @Override
    public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
        Object[] objArr = {archiveReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51f9e1d0bf2e76b8365885c8cce93ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51f9e1d0bf2e76b8365885c8cce93ef5");
            return;
        }
        // read tagged members until a non-positive id, skipping unknown ones
        while (true) {
            int i = archiveReader.readMemberKey();
            if (i > 0) {
                if (i != 2633) {
                    if (i != 10802) {
                        if (i != 57053) {
                            // skipAny passes over the value of an unknown key, letting data with
                            // extra members still decode.
                            archiveReader.skipAny();
                        } else {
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
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "995dcb281d2fd97920dbbbc7d76e02f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "995dcb281d2fd97920dbbbc7d76e02f2");
            return;
        }
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(57053);
        parcel.writeStringArray(this.jsList);
        parcel.writeInt(10802);
        parcel.writeString(this.groupName);
        parcel.writeInt(-1);
    }

    /**
     * Default state is present with non-null empty values; fromParcel builds on this state.
     */
    public PicassoJSGroup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68b1fd7fca894393ae87cdabc8b1445b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68b1fd7fca894393ae87cdabc8b1445b");
            return;
        }
        this.isPresent = true;
        this.jsList = new String[0];
        this.groupName = "";
    }

    /**
     * Gives the same empty defaults as the no-argument constructor but takes the presence flag
     * from the caller; newGroup passes false here for a key it does not match.
     */
    public PicassoJSGroup(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fd278f82c0f90058c88e453ad0165cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fd278f82c0f90058c88e453ad0165cd");
            return;
        }
        this.isPresent = z;
        this.jsList = new String[0];
        this.groupName = "";
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82920d98be750d48156fe15588c692d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82920d98be750d48156fe15588c692d2");
        }
        // isPresent is left out, and an empty jsList prints as [], e.g.
        // PicassoJSGroup{groupName='', jsList=[]} for a default instance.
        return "PicassoJSGroup{groupName='" + this.groupName + "', jsList=" + Arrays.toString(this.jsList) + '}';
    }
}
