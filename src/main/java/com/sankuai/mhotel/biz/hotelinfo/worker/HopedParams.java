/*
 * Bundles identifiers and options for hotel image work: partner, POI, category, room, type,
 * description, room name and a picture-home flag. It passes them between Android components as a
 * Parcelable. conver builds an instance from a HopedResult but copies only the id fields. Parcel
 * writing and reading must keep the same field order.
 */
package com.sankuai.mhotel.biz.hotelinfo.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HopedParams implements Parcelable {
    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;

    private int typeId;

    // 图片描述
    private String imageDesc;
    private boolean isPictureHome;
    private String roomName;

    public HopedParams() {
    }

    /**
     * Copies only partnerId, poiId, roomId and typeId; imageCategory, imageDesc and roomName stay
     * null and isPictureHome stays false. A null result throws NullPointerException.
     */
    public static HopedParams conver(HopedResult result) {
        HopedParams params = new HopedParams();
        params.setPartnerId(result.getPartnerId());
        params.setPoiId(result.getPoiId());
        params.setRoomId(result.getRoomId());
        params.setTypeId(result.getTypeId());
        return params;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public boolean isPictureHome() {
        return isPictureHome;
    }

    public void setPictureHome(boolean pictureHome) {
        isPictureHome = pictureHome;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeString(this.imageCategory);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.imageDesc);
        // The boolean goes out as one byte, 1 for true and 0 for false; the reader treats only 1
        // as true, so any other byte reads as false.
        dest.writeByte(this.isPictureHome ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomName);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so adding a field means changing
     * both methods in step.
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
     * Android calls this creator to rebuild instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<HopedParams> CREATOR = new Parcelable.Creator<HopedParams>() {
        @Override
        public HopedParams createFromParcel(Parcel source) {
            return new HopedParams(source);
        }

        @Override
        public HopedParams[] newArray(int size) {
            return new HopedParams[size];
        }
    };
}
