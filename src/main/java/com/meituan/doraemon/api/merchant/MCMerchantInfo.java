/*
 * Carries a merchant record of three strings, a POI id, a name and an extra JSON string, across
 * Android Parcels. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR rebuilds instances through that constructor. Each of
 * these Parcel entry points first asks PatchProxy.isSupport whether a redirect applies, and if one
 * does, hands the whole call to PatchProxy.accessDispatch instead.
 */
package com.meituan.doraemon.api.merchant;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCMerchantInfo implements Parcelable {
    /**
     * Shared by all instances and passed to PatchProxy.isSupport in every patchable method of this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String poiId;
    public String merchantName;
    public String expandJSONStr;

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] params = {dest, new Integer(flags)};
        ChangeQuickRedirect redirect = MCMerchantInfo.changeQuickRedirect;
        // When a redirect takes this call, none of the fields below are written.
        if (PatchProxy.isSupport(params, this, redirect, false, "bd9e695a18f8510c139b78edede69dac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bd9e695a18f8510c139b78edede69dac");
            return;
        }
        // The order poiId, merchantName, expandJSONStr must match the reads in the Parcel
        // constructor. Parcel.writeString accepts null, so unset fields round-trip as null.
        dest.writeString(this.poiId);
        dest.writeString(this.merchantName);
        dest.writeString(this.expandJSONStr);
    }

    /**
     * Leaves every field null so callers can fill it through the setters.
     */
    public MCMerchantInfo() {
    }

    public MCMerchantInfo(Parcel in) {
        Object[] params = {in};
        ChangeQuickRedirect redirect = MCMerchantInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "490bf6aef037fe012a522fa55a1566ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "490bf6aef037fe012a522fa55a1566ac");
            return;
        }
        this.poiId = in.readString();
        this.merchantName = in.readString();
        this.expandJSONStr = in.readString();
    }

    public static final Parcelable.Creator<MCMerchantInfo> CREATOR = new Parcelable.Creator<MCMerchantInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MCMerchantInfo createFromParcel(Parcel source) {
            Object[] params = {source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "f2403378d71056c2d91b06b831038cec",
                    4611686018427387904L)) {
                return (MCMerchantInfo) PatchProxy.accessDispatch(params, this, redirect, false,
                        "f2403378d71056c2d91b06b831038cec");
            }
            // Without a redirect, reading is delegated to the Parcel constructor, so field order
            // lives in one place.
            return new MCMerchantInfo(source);
        }

        @Override
        public MCMerchantInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new MCMerchantInfo[size];
        }
    };
}
