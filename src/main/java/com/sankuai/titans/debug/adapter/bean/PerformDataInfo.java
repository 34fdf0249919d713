/*
 * Holds two long values, initTime and wholeTime, as an Android Parcelable. DebugActivity takes it
 * from its extras under DebugConstants.PERFORM_DATA_INFO and hands it to the time-consumption
 * dialog. Both longs are written and read in the same order.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerformDataInfo implements Parcelable {
    /**
     * Same PatchProxy hook as the other beans: a matching patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both timing fields stay 0 when the no-argument constructor is used and nothing assigns them.
     */
    public long initTime;
    public long wholeTime;

    /**
     * Bundle.getParcelable rebuilds instances through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PerformDataInfo> CREATOR = new Parcelable.Creator<PerformDataInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PerformDataInfo createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27dc30b93304313bff2e29617d4c6cd4", 4611686018427387904L)) {
                return (PerformDataInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27dc30b93304313bff2e29617d4c6cd4");
            }
            return new PerformDataInfo(in);
        }

        @Override
        public PerformDataInfo[] newArray(int size) {
            return new PerformDataInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PerformDataInfo() {
    }

    public PerformDataInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1dcdd43b41f143ff4813aca7ccd16c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1dcdd43b41f143ff4813aca7ccd16c8");
            return;
        }
        // Reads raw 64-bit values in write order, initTime then wholeTime. Unlike strings there is
        // no null case, so a swapped order would silently exchange the two numbers with no error.
        this.initTime = in.readLong();
        this.wholeTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5acf9dc4d88f072bf57afcc60c66b02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5acf9dc4d88f072bf57afcc60c66b02");
            return;
        }
        dest.writeLong(this.initTime);
        dest.writeLong(this.wholeTime);
    }
}
