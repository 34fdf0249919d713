/*
 * Tracks one picked image through upload and review: its origin (partner, POI, room, type), its
 * local path, the server id and URL, a front flag, a status code and a message. fromUploadParams
 * seeds a result from an UploadParams, and UploadParams.fromHopedResult converts back, so path and
 * status survive a round trip. Setters let callers update url, status, message and the front flag
 * in place. The object crosses Android Parcels in an eleven-value layout that writeToParcel and
 * the Parcel constructor must keep identical.
 */
package com.sankuai.mhotel.biz.picture.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.picture.upload.UploadParams;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 图片选择与上传的结果
 */
@NoProguard
public class HopedResult implements Parcelable {

    /**
     * Status codes kept in the status field and copied to and from UploadParams. They are plain
     * ints with no range check, so setStatus accepts any value.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_CHECK = 4;
    public static final int STATUS_APPROVED = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    private long partnerId;
    private long poiId;
    private long roomId;
    private String path;
    private String imgDesc;
    /**
     * id has a getter but no setter, so here it is set only by the Parcel constructor and
     * otherwise stays 0.
     */
    private long id;
    private String url;
    private boolean isFront;
    private int typeId;
    private int status = STATUS_WAIT;
    private String message;

    /**
     * 根据新的上传参数生成结果对象
     *
     * @param uploadParams 上传参数
     * @return 当前结果
     */
    public static HopedResult fromUploadParams(UploadParams uploadParams) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{uploadParams}, null, changeQuickRedirect, true, 12258)) {
            return (HopedResult) PatchProxy.accessDispatch(new Object[]{uploadParams}, null, changeQuickRedirect, true, 12258);
        }
        // There is no null check, so a null uploadParams throws NullPointerException. imgDesc, id,
        // url, isFront and message are not copied and keep their defaults, even though
        // UploadParams has an imageDesc.
        HopedResult hopedResult = new HopedResult();
        hopedResult.partnerId = uploadParams.getPartnerId();
        hopedResult.poiId = uploadParams.getPoiId();
        hopedResult.roomId = uploadParams.getRoomId();
        hopedResult.typeId = uploadParams.getTypeId();
        hopedResult.path = uploadParams.getPath();
        // For example, params built by fromHopedParams carry STATUS_WAIT (0), so the new result
        // also starts as waiting.
        hopedResult.status = uploadParams.getStatus();
        return hopedResult;
    }

    public final long getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getPoiId() {
        return poiId;
    }

    public final void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getImgDesc() {
        return imgDesc;
    }

    public final boolean isFront() {
        return isFront;
    }

    public final void setFront(boolean front) {
        isFront = front;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final long getPartnerId() {
        return partnerId;
    }

    public final void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy accepts this call, the dispatched write replaces the body below.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12283)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12283);
            return;
        }
        // The sequence begins with id and url, unlike UploadParams. The Parcel constructor reads
        // these eleven values back in exactly this order.
        dest.writeLong(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.path);
        dest.writeString(this.imgDesc);
        // isFront is stored as a byte, 1 for true and 0 for false; only 1 reads back as true.
        dest.writeByte(this.isFront ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }

    public HopedResult() {
    }

    /**
     * Positional read that mirrors writeToParcel; reordering either side would put, say, the
     * status int into typeId.
     */
    public HopedResult(Parcel in) {
        this.id = in.readLong();
        this.url = in.readString();
        this.partnerId = in.readLong();
        this.poiId = in.readLong();
        this.roomId = in.readLong();
        this.typeId = in.readInt();
        this.path = in.readString();
        this.imgDesc = in.readString();
        this.isFront = in.readByte() == 1;
        this.status = in.readInt();
        this.message = in.readString();
    }

    /**
     * The CREATOR that Android uses to unparcel HopedResult, supplied by HopedResultCreator.
     */
    public static final Parcelable.Creator<HopedResult> CREATOR = new HopedResultCreator();
}
