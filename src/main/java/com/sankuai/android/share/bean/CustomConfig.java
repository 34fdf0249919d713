/*
 * Holds an id and a string-to-string parameter map, and carries them across an Android Parcel.
 * writeToParcel writes the id and then the map, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order, so changing one order without the other breaks round
 * trips. Each patchable method first asks PatchProxy whether a hot patch should run instead, and
 * returns early if so.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

@Keep
public class CustomConfig implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    /**
     * Starts as an empty map in both constructors, but setParams can replace it with any map or
     * null; getParams returns the field itself, so a caller's edits change this object.
     */
    private HashMap<String, String> params;

    public CustomConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc1ff447a8eb27571d0cb4ea534183fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc1ff447a8eb27571d0cb4ea534183fd");
            // Returning here skips creating the map, so on this path params is left as the patch
            // sets it.
            return;
        }
        this.params = new HashMap<>();
    }

    public String getId() {
        return this.id;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contents hold no special objects such as file descriptors.
        return 0;
    }

    /**
     * The Parcel framework calls createFromParcel to rebuild an instance, and newArray to size
     * arrays of this type.
     */
    public static final Parcelable.Creator<CustomConfig> CREATOR = new Parcelable.Creator<CustomConfig>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CustomConfig[] newArray(int i) {
            return new CustomConfig[i];
        }

        @Override
        public CustomConfig createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5650f8fa897bd775bf4ab261b5334bb", 4611686018427387904L)) {
                return (CustomConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5650f8fa897bd775bf4ab261b5334bb");
            }
            return new CustomConfig(parcel);
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51c402f9c1dccc88fdd90d526d92ae50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51c402f9c1dccc88fdd90d526d92ae50");
            return;
        }
        parcel.writeString(this.id);
        // The map follows the id; the Parcel constructor reads it with readHashMap at this same
        // position.
        parcel.writeMap(this.params);
    }

    public CustomConfig(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "510a8b9b0eac319c86eec33e924389f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "510a8b9b0eac319c86eec33e924389f2");
            return;
        }
        this.params = new HashMap<>();
        this.id = parcel.readString();
        // readHashMap returns an untyped map, so the String key and value types are not checked
        // when it is assigned; the class loader given is used to resolve the stored values.
        this.params = parcel.readHashMap(HashMap.class.getClassLoader());
    }
}
