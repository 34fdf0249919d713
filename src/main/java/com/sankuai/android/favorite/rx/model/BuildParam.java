/*
 * Carries a name/value string pair across Android components by flattening it into a Parcel and
 * rebuilding it through CREATOR. Each method first asks PatchProxy whether a replacement is
 * registered; if so, it hands the call over and skips its own body.
 */
package com.sankuai.android.favorite.rx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuildParam implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String value;

    public BuildParam() {
    }

    public BuildParam(String name, String value) {
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2a66d37d0adddc8829607f44c006262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2a66d37d0adddc8829607f44c006262");
            return;
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ceb385c30a908495ad481972a4446040", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ceb385c30a908495ad481972a4446040");
            return;
        }
        // Name is written before value, and createFromParcel reads them back in the same order, so
        // the writes and reads must stay in step.
        parcel.writeString(this.name);
        parcel.writeString(this.value);
    }

    public static final Parcelable.Creator<BuildParam> CREATOR = new Parcelable.Creator<BuildParam>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BuildParam createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcc76805035093a28ab0067e3fd7fbd7", 4611686018427387904L)) {
                return (BuildParam) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcc76805035093a28ab0067e3fd7fbd7");
            }
            // Java evaluates arguments left to right, so the first readString becomes the name and
            // the second the value, matching the order in writeToParcel.
            return new BuildParam(parcel.readString(), parcel.readString());
        }

        @Override
        public BuildParam[] newArray(int size) {
            // The framework uses this to allocate arrays of parcelled items, and every slot starts
            // null.
            return new BuildParam[size];
        }
    };
}
