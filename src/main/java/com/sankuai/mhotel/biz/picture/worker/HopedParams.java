/*
 * Describes the image a caller wants picked and uploaded: partner, POI, room, category, type and
 * description, plus a home-page flag and a room name. It travels through Android Parcels.
 * UploadParams.fromHopedParams turns it into an upload request by copying the first six fields,
 * leaving isPictureHome and roomName behind.
 */
package com.sankuai.mhotel.biz.picture.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 图片选择与上传的期望参数
 */
@NoProguard
public class HopedParams implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;
    private int typeId;
    private String imageDesc;
    /**
     * imageDesc, isPictureHome and roomName have no setters, so in the code here they get values
     * only from the Parcel constructor; on a freshly constructed object they stay null or false.
     */
    private boolean isPictureHome;
    private String roomName;

    public final long getPoiId() {
        return poiId;
    }

    public final void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public final String getImageCategory() {
        return imageCategory;
    }

    public final void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final String getImageDesc() {
        return imageDesc;
    }

    public HopedParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean isPictureHome() {
        return isPictureHome;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final long getPartnerId() {
        return partnerId;
    }

    public final void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy accepts this call, the dispatched write replaces the body below.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12327)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12327);
            return;
        }
        // The order is long, long, string, long, int, string, byte, string. The Parcel constructor
        // reads the same sequence, so any change must be made on both sides.
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeString(this.imageCategory);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.imageDesc);
        // The boolean is stored as a single byte, 1 for true and 0 for false; the reader treats
        // only 1 as true.
        dest.writeByte(this.isPictureHome ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomName);
    }

    /**
     * Positional read that mirrors writeToParcel; a mismatch would misassign every later field.
     */
    public HopedParams(Parcel in) {
        this.partnerId = in.readLong();
        this.poiId = in.readLong();
        this.imageCategory = in.readString();
        this.roomId = in.readLong();
        this.typeId = in.readInt();
        this.imageDesc = in.readString();
        this.isPictureHome = in.readByte() == 1;
        this.roomName = in.readString();
    }

    /**
     * The CREATOR that Android uses to rebuild HopedParams from a Parcel, backed by
     * HopedParamsCreator.
     */
    public static final Parcelable.Creator<HopedParams> CREATOR = new HopedParamsCreator();
}
