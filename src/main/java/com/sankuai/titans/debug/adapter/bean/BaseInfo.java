/*
 * Carries two strings, an app id and a scheme, as an Android Parcelable. DebugActivity reads it
 * from its launch extras under DebugConstants.BASE_INFO and hands it to the base-info dialog. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseInfo implements Parcelable {
    /**
     * Patch hook passed to PatchProxy. When PatchProxy.isSupport reports a match, each method
     * hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String KNBAppId;
    public String scheme;

    /**
     * The Parcelable contract requires this creator. Bundle.getParcelable uses it to rebuild
     * instances, and it builds each one through the Parcel constructor.
     */
    public static final Parcelable.Creator<BaseInfo> CREATOR = new Parcelable.Creator<BaseInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseInfo createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2b098f67fa44152ca64637a5678c6bb", 4611686018427387904L)) {
                return (BaseInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2b098f67fa44152ca64637a5678c6bb");
            }
            return new BaseInfo(in);
        }

        @Override
        public BaseInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new BaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public BaseInfo() {
    }

    public BaseInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d4f50734a5757218ddc80a338fce014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d4f50734a5757218ddc80a338fce014");
            return;
        }
        // The order must mirror writeToParcel: KNBAppId first, then scheme. If one side swapped
        // them, each value would land in the other field.
        this.KNBAppId = in.readString();
        this.scheme = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7143307d5a118f42e0ebb2caf4b9258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7143307d5a118f42e0ebb2caf4b9258");
            return;
        }
        dest.writeString(this.KNBAppId);
        dest.writeString(this.scheme);
    }
}
