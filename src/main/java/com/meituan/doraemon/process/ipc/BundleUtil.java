/*
 * Static helpers that measure and convert Parcelables through Android Parcels. getBundleSize and
 * getParcelableSize write an object into a fresh Parcel and report its data size.
 * parcelableToBytes marshalls an object to a byte array, and bytesToBundle, bytesToUri and
 * bytesToIntent unmarshall such bytes and read the object back from position zero. The size
 * constants are the thresholds BundleTransfer uses to decide when a bundle goes into shared
 * memory.
 */
package com.meituan.doraemon.process.ipc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleUtil {
    /**
     * Threshold in bytes (500,000, decimal rather than 512 KiB) above which BundleTransfer moves a
     * bundle into a memory file.
     */
    public static int LIMIT_SIZE = 500 * 1000; // 单位Byte

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; in debug builds BundleTransfer throws for bundles larger
     * than this.
     */
    public static int MAX_LIMIT_SIZE = 3 * 1024 * 1024; //3M

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Half of LIMIT_SIZE, 250,000 bytes, computed by a right shift once at class initialization,
     * so it does not follow later assignments to LIMIT_SIZE.
     */
    public static int HALF_LIMIT_SIZE = LIMIT_SIZE >> 1;

    public static int getBundleSize(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "47cf71f4d9848c1a049025264b35a165",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(params, null, redirect, true,
                    "47cf71f4d9848c1a049025264b35a165");
        }
        // Measures the bundle through the generic Parcelable path, so a null bundle gives 0.
        return getParcelableSize(bundle);
    }

    public static int getParcelableSize(Parcelable parcelable) {
        Object[] params = {parcelable};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "c45fc513978c3760e5c95a1f2f1fab7b",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(params, null, redirect, true,
                    "c45fc513978c3760e5c95a1f2f1fab7b");
        }
        if (parcelable == null) {
            return 0;
        }
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parcelable.writeToParcel(parcel, 0);
        int realSize = parcel.dataSize();
        // The parcel is recycled right after dataSize is read, so no reference to it outlives this
        // call.
        parcel.recycle();
        return realSize;
    }

    public static byte[] parcelableToBytes(Parcelable request) {
        Object[] params = {request};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "b226b4f127d2eba6b34f11ef8dc603c9",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(params, null, redirect, true,
                    "b226b4f127d2eba6b34f11ef8dc603c9");
        }
        // A null request gives an empty array, which bytesToBundle turns into an empty Bundle and
        // bytesToUri and bytesToIntent turn into null.
        if (request == null) {
            return new byte[0];
        }
        byte[] datas;
        Parcel parcelResult = Parcel.obtain();
        request.writeToParcel(parcelResult, 0);
        // marshall returns the raw parcel bytes in the form the three bytesTo methods unmarshall;
        // such bytes suit transfer between processes on the same device, not long-term storage.
        datas = parcelResult.marshall();
        parcelResult.recycle();
        return datas;
    }

    public static Bundle bytesToBundle(byte[] datas) {
        Object[] params = {datas};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "ec1cb7287563138ae6ccd6572d8ff520",
                4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(params, null, redirect, true,
                    "ec1cb7287563138ae6ccd6572d8ff520");
        }
        Bundle bundle = new Bundle();
        // Null or empty input yields a new empty Bundle rather than null.
        if (datas == null || datas.length == 0) {
            return bundle;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(datas, 0, datas.length);
        // After unmarshall the read position is at the end of the data, so rewinding to 0 is
        // needed or readBundle would find nothing to read.
        parcel.setDataPosition(0);
        bundle = parcel.readBundle(bundle.getClass().getClassLoader());
        parcel.recycle();
        return bundle;
    }

    public static Uri bytesToUri(byte[] datas) {
        Object[] params = {datas};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "54de8e5a405876082c9afe0698aeb27d",
                4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(params, null, redirect, true,
                    "54de8e5a405876082c9afe0698aeb27d");
        }
        if (datas == null || datas.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(datas, 0, datas.length);
        parcel.setDataPosition(0);
        // Uri.CREATOR expects the layout Uri.writeToParcel produces, such as bytes from
        // parcelableToBytes called on a Uri.
        Uri uri = Uri.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return uri;
    }

    public static Intent bytesToIntent(byte[] datas) {
        Object[] params = {datas};
        ChangeQuickRedirect redirect = BundleUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "f03c1d9d8c3a5c14ffbf6cebcc9ccc3e",
                4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(params, null, redirect, true,
                    "f03c1d9d8c3a5c14ffbf6cebcc9ccc3e");
        }
        if (datas == null || datas.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(datas, 0, datas.length);
        parcel.setDataPosition(0);
        // Intent.CREATOR likewise expects bytes produced by writing an Intent, for example through
        // parcelableToBytes.
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return intent;
    }
}
