/*
 * Holds a merchant's poi id, name and an extension string as public fields with plain getters and
 * setters, and implements Parcelable so instances can be passed between Android components.
 * writeToParcel and the Parcel constructor write and read the three strings in one fixed order,
 * and CREATOR rebuilds objects through that constructor. writeToParcel, createFromParcel and the
 * Parcel constructor each first ask PatchProxy whether a patch handles the call, and if so they
 * skip their own body.
 */
package com.meituan.doraemon.merchant;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 商家信息类
 */

public class MCMerchantInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String poiId;
    public String merchantName;
    /**
     * Carried as an opaque string: nothing in this class parses it, and Parcel's string methods
     * let a null survive the round trip as null.
     */
    public String expandJSONStr; //扩展字段

    public MCMerchantInfo() {
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getExpandJSONStr() {
        return expandJSONStr;
    }

    public void setExpandJSONStr(String expandJSONStr) {
        this.expandJSONStr = expandJSONStr;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "e4212e57508cd3e785f5d027c90ef3f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "e4212e57508cd3e785f5d027c90ef3f4");
        } else {
            // The write order poiId, merchantName, expandJSONStr must match the reads in the
            // Parcel constructor; any mismatch silently puts values into the wrong fields.
            dest.writeString(this.poiId);
            dest.writeString(this.merchantName);
            dest.writeString(this.expandJSONStr);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel
     * delegates to the Parcel constructor, so the field order lives only in that constructor and
     * writeToParcel.
     */
    public static final Parcelable.Creator<MCMerchantInfo> CREATOR = new Parcelable.Creator<MCMerchantInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MCMerchantInfo createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "1f9cee23819f53d8e9c1de732da38d0e", 4611686018427387904L)) {
                return (MCMerchantInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "1f9cee23819f53d8e9c1de732da38d0e");
            }
            return new MCMerchantInfo(source);
        }

        @Override
        public MCMerchantInfo[] newArray(int size) {
            return new MCMerchantInfo[size];
        }
    };

    public MCMerchantInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "a1a6069fdb2b00e785bf6001676dcff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "a1a6069fdb2b00e785bf6001676dcff7");
        } else {
            this.poiId = in.readString();
            this.merchantName = in.readString();
            this.expandJSONStr = in.readString();
        }
    }
}
