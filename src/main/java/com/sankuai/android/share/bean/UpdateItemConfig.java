/*
 * Carries an item's int type, title, subtitle and icon URL across an Android Parcel. writeToParcel
 * writes the type first and then the three strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. No field has a setter and only title and subtitle
 * have getters, so values arrive only through the Parcel; the no-argument constructor leaves the
 * strings null and the type zero.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateItemConfig implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String iconUrl;
    private String subtitle;
    private String title;

    /**
     * Written first, ahead of the strings; a reader that skipped or reordered this int would
     * misread every value after it.
     */
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves type at 0 and every string null.
     */
    public UpdateItemConfig() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public UpdateItemConfig(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad229ce0b9f61bb172255062614d14c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad229ce0b9f61bb172255062614d14c6");
            return;
        }
        // The int must be read first because writeToParcel writes it first; the strings follow as
        // title, subtitle and then iconUrl.
        this.type = parcel.readInt();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.iconUrl = parcel.readString();
    }

    public static final Parcelable.Creator<UpdateItemConfig> CREATOR = new Parcelable.Creator<UpdateItemConfig>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UpdateItemConfig[] newArray(int i) {
            return new UpdateItemConfig[i];
        }

        @Override
        public UpdateItemConfig createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92ca161f52eb1bf6765ad92530ddbcba", 4611686018427387904L)) {
                return (UpdateItemConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92ca161f52eb1bf6765ad92530ddbcba");
            }
            // Without a patch, builds the object through the Parcel constructor above.
            return new UpdateItemConfig(parcel);
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dfe45df227273ab36b69887b455e8e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dfe45df227273ab36b69887b455e8e4");
            return;
        }
        // Any change to this order or to the field types must be made in the Parcel constructor
        // too, or round trips break.
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.iconUrl);
    }
}
