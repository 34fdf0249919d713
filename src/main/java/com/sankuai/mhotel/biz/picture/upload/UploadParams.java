/*
 * Carries the fields that one image upload needs and moves them through Android Parcels.
 * fromHopedParams builds a fresh request from a HopedParams plus a name; path stays unset and
 * status stays at STATUS_WAIT until setPath fills the file location. fromHopedResult rebuilds a
 * request from an earlier HopedResult and carries over its path and status. writeToParcel and the
 * Parcel constructor read and write the same nine values by position, so the two must always
 * change together.
 */
package com.sankuai.mhotel.biz.picture.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.picture.worker.HopedParams;
import com.sankuai.mhotel.biz.picture.worker.HopedResult;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 图片上传所需参数
 */
@NoProguard
public class UploadParams implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;
    private int typeId;
    private String imageDesc;
    private String path;
    private String name;
    /**
     * Starts at HopedResult.STATUS_WAIT (0). There is no setter, so only fromHopedResult or the
     * Parcel constructor overwrite it.
     */
    private int status = HopedResult.STATUS_WAIT;

    /**
     * 由期望参数转换，参数为空时返回 null
     *
     * @param hopedParams 参数对象
     * @param name        名称
     * @return 上传参数
     */
    public static UploadParams fromHopedParams(HopedParams hopedParams, String name) {
        // When a redirect is installed and PatchProxy.isSupport accepts this call, the dispatched
        // result is returned and the body below is skipped; every non-trivial method here opens
        // with the same guard.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{hopedParams, name}, null, changeQuickRedirect, true, 12378)) {
            return (UploadParams) PatchProxy.accessDispatch(new Object[]{hopedParams, name}, null, changeQuickRedirect, true, 12378);
        }
        // Null input yields null rather than an empty request, so the caller has to check the
        // result.
        if (hopedParams == null) {
            return null;
        }
        UploadParams params = new UploadParams();
        params.partnerId = hopedParams.getPartnerId();
        params.poiId = hopedParams.getPoiId();
        params.imageCategory = hopedParams.getImageCategory();
        params.roomId = hopedParams.getRoomId();
        params.typeId = hopedParams.getTypeId();
        params.imageDesc = hopedParams.getImageDesc();
        // path stays null and status stays STATUS_WAIT here; setPath supplies the file location
        // afterwards.
        params.name = name;
        return params;
    }

    /**
     * 根据结果对象转换成上传参数
     *
     * @param result   选择图片和上传文件的结果
     * @param typeName 图片分类
     * @return 上传参数
     */
    public static UploadParams fromHopedResult(HopedResult result, String typeName) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{result, typeName}, null, changeQuickRedirect, true, 12379)) {
            return (UploadParams) PatchProxy.accessDispatch(new Object[]{result, typeName}, null, changeQuickRedirect, true, 12379);
        }
        // There is no null check, so a null result throws NullPointerException at the first
        // getter.
        UploadParams params = new UploadParams();
        params.partnerId = result.getPartnerId();
        params.poiId = result.getPoiId();
        params.roomId = result.getRoomId();
        params.typeId = result.getTypeId();
        params.imageDesc = result.getImgDesc();
        // The category comes from the typeName argument because HopedResult has no category field;
        // name is not copied and stays null.
        params.imageCategory = typeName;
        // Copying status carries over the result's state, for example STATUS_FAIL (2), instead of
        // the STATUS_WAIT default.
        params.status = result.getStatus();
        params.path = result.getPath();
        return params;
    }


    public final long getPoiId() {
        return poiId;
    }

    public final String getImageCategory() {
        return imageCategory;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final String getImageDesc() {
        return imageDesc;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getStatus() {
        return status;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getPartnerId() {
        return partnerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12399)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12399);
            return;
        }
        // The values are written in a fixed order: long, long, string, long, int, string, string,
        // string, int. The Parcel constructor must read them back in exactly this sequence.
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

    /**
     * Reads positionally, mirroring writeToParcel. A field added or moved on only one side would
     * shift every later value into the wrong field.
     */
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
     * Android looks up this static CREATOR when unparcelling an UploadParams; it is an instance of
     * UploadParamsCreator.
     */
    public static final Parcelable.Creator<UploadParams> CREATOR = new UploadParamsCreator();
}
