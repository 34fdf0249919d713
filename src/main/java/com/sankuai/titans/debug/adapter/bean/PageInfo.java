/*
 * Packs a page's url, ua and type strings into an Android Parcelable. DebugActivity receives it
 * through its launch extras under DebugConstants.PAGE_INFO and passes it to the page-info dialog.
 * Both directions use the order url, ua, type, which differs from the order the fields are
 * declared in.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageInfo implements Parcelable {
    /**
     * Same PatchProxy hook as in the other beans: a matching patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public String ua;
    public String url;

    /**
     * Bundle.getParcelable rebuilds instances through this creator, which calls the Parcel
     * constructor. newArray returns a null-filled array.
     */
    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PageInfo createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "251a3ca143003fc6032ff58f3c8297d1", 4611686018427387904L)) {
                return (PageInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "251a3ca143003fc6032ff58f3c8297d1");
            }
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PageInfo() {
    }

    public PageInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90792b992b9a4bd22e5a731bd820d87f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90792b992b9a4bd22e5a731bd820d87f");
            return;
        }
        // Reads in write order (url, ua, type), not declaration order. Any added field must take
        // the same position on both sides, or the later values shift into the wrong fields.
        this.url = in.readString();
        this.ua = in.readString();
        this.type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfb2f153db56e7e97144ae524f3d03f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfb2f153db56e7e97144ae524f3d03f5");
            return;
        }
        // Null strings are written too. readString then yields null for that field, so absent
        // values survive the round trip.
        dest.writeString(this.url);
        dest.writeString(this.ua);
        dest.writeString(this.type);
    }
}
