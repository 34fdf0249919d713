/*
 * Carries the fields needed to upload one hotel image and lets them pass between Android
 * components as a Parcelable. Two factories build it: one from HopedParams plus a string, the
 * other from a HopedResult plus a category. writeToParcel and the Parcel constructor must write
 * and read the same nine fields in the same order, or every field after the first mismatch is read
 * wrong.
 */
package com.sankuai.mhotel.biz.hotelinfo.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedResult;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class UploadParams implements Parcelable {

    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;
    private int typeId;

    // 图片描述
    private String imageDesc;

    private String path;
    private String name;
    /**
     * Stays 0 unless the setter, the HopedResult factory or a parcel sets it.
     */
    private int status = 0;

    /**
     * Returns null for a null hopedParams. The string argument is stored as name, not path, so
     * path stays null and status stays 0; for example convert(p, "/a.jpg") gives getName()
     * "/a.jpg" and getPath() null.
     */
    public static UploadParams convert(HopedParams hopedParams, String path) {
        if (hopedParams == null) {
            return null;
        }

        UploadParams uploadParams = new UploadParams();
        uploadParams.setPartnerId(hopedParams.getPartnerId());
        uploadParams.setPoiId(hopedParams.getPoiId());
        uploadParams.setImageCategory(hopedParams.getImageCategory());
        uploadParams.setRoomId(hopedParams.getRoomId());
        uploadParams.setTypeId(hopedParams.getTypeId());
        uploadParams.setImageDesc(hopedParams.getImageDesc());
        uploadParams.setName(path);

        return uploadParams;
    }

    /**
     * Unlike the other factory there is no null check, so a null result throws
     * NullPointerException; name stays null while path and status come from result.
     */
    public static UploadParams convert(HopedResult result,String category) {
        UploadParams uploadParams = new UploadParams();

        uploadParams.setPartnerId(result.getPartnerId());
        uploadParams.setPoiId(result.getPoiId());
        uploadParams.setRoomId(result.getRoomId());
        uploadParams.setTypeId(result.getTypeId());
        uploadParams.setImageDesc(result.getImgDesc());
        uploadParams.setImageCategory(category);
        uploadParams.setStatus(result.getStatus());
        uploadParams.setPath(result.getPath());

        return uploadParams;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is partnerId, poiId, imageCategory, roomId, typeId, imageDesc, path, name,
        // status, and the Parcel constructor reads them back in exactly this order.
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeString(this.imageCategory);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.imageDesc);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeInt(this.status);
    }

    public UploadParams() {
    }

    public UploadParams(Parcel in) {
        this.partnerId = in.readLong();
        this.poiId = in.readLong();
        this.imageCategory = in.readString();
        this.roomId = in.readLong();
        this.typeId = in.readInt();
        this.imageDesc = in.readString();
        this.path = in.readString();
        this.name = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<UploadParams> CREATOR = new Parcelable.Creator<UploadParams>() {
        @Override
        public UploadParams createFromParcel(Parcel source) {
            return new UploadParams(source);
        }

        @Override
        public UploadParams[] newArray(int size) {
            return new UploadParams[size];
        }
    };
}
