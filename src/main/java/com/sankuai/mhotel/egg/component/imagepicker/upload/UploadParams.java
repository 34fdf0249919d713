/*
 * Parcelable carrier for the fields of one image upload: partner, poi, room, type id, category,
 * description, local path, name and an int status. Instances come from the no-arg constructor,
 * from one of the two static convert factories, or from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, or values land in the
 * wrong fields. Several methods first offer the call to PatchProxy with the static redirect, and
 * when it is accepted the rest of the method body is skipped.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedParams;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedResult;

@NoProguard
public class UploadParams implements Parcelable {

    /**
     * Static redirect consulted by instance and static methods alike; when PatchProxy accepts a
     * call, the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;
    private int typeId;
    private String imageDesc;
    private String path;
    /**
     * Starts at 0 in both constructors; of the two factories, only convert(HopedResult, String)
     * sets it from the source.
     */
    private int status;
    private String name;

    public UploadParams() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "314a7d534b28a2836634980c4b2bfb61",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "314a7d534b28a2836634980c4b2bfb61");
            return;
        }
        // If the redirect takes the call above, this line is skipped, but the field's Java default
        // is also 0.
        status = 0;
    }

    /**
     * Rebuilds an instance from a Parcel by reading the fields in exactly the order writeToParcel
     * writes them.
     */
    public UploadParams(final Parcel in) {
        Object[] os = {in};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "51bd2b6e78df23f9055ecf4f538cd3c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "51bd2b6e78df23f9055ecf4f538cd3c5");
            return;
        }
        status = 0;
        partnerId = in.readLong();
        poiId = in.readLong();
        imageCategory = in.readString();
        roomId = in.readLong();
        typeId = in.readInt();
        imageDesc = in.readString();
        path = in.readString();
        name = in.readString();
        // Status is read last because it is written last; it replaces the 0 set before the reads.
        status = in.readInt();
    }

    /**
     * Copies the ids, category, type and description from params and takes name from the argument;
     * path stays null and status stays 0. A null params returns null.
     */
    public static UploadParams convert(HopedParams params, String name) {
        Object[] os = {params, name};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        // Static methods pass null instead of this and true instead of false, so PatchProxy can
        // tell the call is static.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "7e1b8bb8560a89305111d601a74e6e86",
                4611686018427387904L)) {
            // When patched, the value built by the patch is returned as the factory's result.
            return (UploadParams) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "7e1b8bb8560a89305111d601a74e6e86");
        }
        if (params == null) {
            return null;
        }
        UploadParams uploadParams = new UploadParams();
        uploadParams.setPartnerId(params.getPartnerId());
        uploadParams.setPoiId(params.getPoiId());
        uploadParams.setImageCategory(params.getImageCategory());
        uploadParams.setRoomId(params.getRoomId());
        uploadParams.setTypeId(params.getTypeId());
        uploadParams.setImageDesc(params.getImageDesc());
        uploadParams.setName(name);
        return uploadParams;
    }

    /**
     * Builds parameters for an existing result: ids, type, description, status and path come from
     * result, while category comes from the argument and name is left null. result must be
     * non-null because its getters are called without a check.
     */
    public static UploadParams convert(HopedResult result, String imageCategory) {
        Object[] os = {result, imageCategory};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a10e8563342cbdba6e6e0f29a73c4f89",
                4611686018427387904L)) {
            return (UploadParams) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a10e8563342cbdba6e6e0f29a73c4f89");
        }
        UploadParams params = new UploadParams();
        params.setPartnerId(result.getPartnerId());
        params.setPoiId(result.getPoiId());
        params.setRoomId(result.getRoomId());
        params.setTypeId(result.getTypeId());
        params.setImageDesc(result.getImgDesc());
        // The category is taken from the caller, so the same result can be re-sent under a
        // different category.
        params.setImageCategory(imageCategory);
        params.setStatus(result.getStatus());
        params.setPath(result.getPath());
        return params;
    }

    public long getPoiId() {
        return poiId;
    }

    /**
     * Like setRoomId and setPartnerId, this may be taken over by the patch redirect, in which case
     * the field is not assigned.
     */
    public void setPoiId(final long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1ec2e7eae16400be235998adb16580dd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1ec2e7eae16400be235998adb16580dd");
            return;
        }
        this.poiId = poiId;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(final String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(final long roomId) {
        Object[] os = {new Long(roomId)};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2b564cdc2ca4273aadffa237c165456f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2b564cdc2ca4273aadffa237c165456f");
            return;
        }
        this.roomId = roomId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(final int typeId) {
        this.typeId = typeId;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(final String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(final long partnerId) {
        Object[] os = {new Long(partnerId)};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "206a7462358aa9b006c32a3fa415a3c7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "206a7462358aa9b006c32a3fa415a3c7");
            return;
        }
        this.partnerId = partnerId;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // flags is boxed alongside dest so both arguments reach the patch dispatch.
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "098cdaab14be5e605f35a6e6f5d06736",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "098cdaab14be5e605f35a6e6f5d06736");
            return;
        }
        // Field order here is the wire format; any field added or moved must be changed the same
        // way in the Parcel constructor.
        dest.writeLong(partnerId);
        dest.writeLong(poiId);
        dest.writeString(imageCategory);
        dest.writeLong(roomId);
        dest.writeInt(typeId);
        dest.writeString(imageDesc);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(status);
    }

    /**
     * Android uses this CREATOR to rebuild UploadParams instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UploadParams> CREATOR = new Parcelable.Creator<UploadParams>() {
        // Instance field of the anonymous creator, separate from the class's static redirect, and
        // it is the one this creator consults.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UploadParams createFromParcel(final Parcel source) {
            Object[] os = {source};
            ChangeQuickRedirect creatorRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, creatorRedirect, false, "9eb9c5f9d60192189a6c166d931840a4",
                    4611686018427387904L)) {
                return (UploadParams) PatchProxy.accessDispatch(os, this, creatorRedirect, false,
                        "9eb9c5f9d60192189a6c166d931840a4");
            }
            // Without a patch, unmarshalling goes through the Parcel constructor.
            return new UploadParams(source);
        }

        @Override
        public UploadParams[] newArray(final int size) {
            // Returns an array of the given size with every slot null; the framework fills it.
            return new UploadParams[size];
        }
    };
}
