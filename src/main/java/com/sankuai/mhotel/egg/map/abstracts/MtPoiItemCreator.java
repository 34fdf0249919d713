package com.sankuai.mhotel.egg.map.abstracts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MtPoiItem from a parcel through its package-level parcel constructor.
 */
final class MtPoiItemCreator implements Parcelable.Creator<MtPoiItem> {

    @Override
    public MtPoiItem createFromParcel(Parcel parcel) {
        return new MtPoiItem(parcel, (byte) 0);
    }

    @Override
    public MtPoiItem[] newArray(int size) {
        return new MtPoiItem[size];
    }
}
