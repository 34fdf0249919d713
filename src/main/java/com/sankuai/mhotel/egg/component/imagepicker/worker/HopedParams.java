/*
 * Carries the partner, POI, room and type ids plus an image category, description, home-picture
 * flag and room name, and moves them between Android components as a Parcelable. conver builds one
 * from a HopedResult. writeToParcel and the Parcel constructor handle all eight fields in one
 * fixed order, and CREATOR relies on that order to rebuild the object. Methods that begin with
 * PatchProxy.isSupport hand the call to a registered replacement when one exists and then skip
 * their own body.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HopedParams implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long partnerId;
    private long poiId;
    private String imageCategory;
    private long roomId;
    private int typeId;
    private String imageDesc;
    private boolean isPictureHome;
    private String roomName;

    /**
     * Copies only partnerId, poiId, roomId and typeId from r, so imageCategory, imageDesc and
     * roomName stay null and isPictureHome stays false. A null r throws NullPointerException at
     * the first getter unless a replacement handles the call.
     */
    public static HopedParams conver(HopedResult r){
        // The target is null and the static flag is true because there is no instance here; the
        // replacement's return value is cast and returned in place of the copy.
        if (PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, "b883781d858b1c48ae4518422b6f036e", 4611686018427387904L)) {
            return (HopedParams) PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, "b883781d858b1c48ae4518422b6f036e");
        }
        HopedParams p = new HopedParams();
        p.setPartnerId(r.getPartnerId());
        p.setPoiId(r.getPoiId());
        p.setRoomId(r.getRoomId());
        p.setTypeId(r.getTypeId());
        return p;
    }

    /**
     * Leaves every field at its Java default (ids 0, strings null, flag false); conver fills in
     * the ids afterwards.
     */
    public HopedParams() {
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        // When a replacement runs, poiId is not assigned here, so the field keeps its old value
        // unless the replacement sets it.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "9b1fdb7b1d1e957350387c0b706fbb97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "9b1fdb7b1d1e957350387c0b706fbb97");
        } else {
            this.poiId = poiId;
        }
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
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "1a297caf30f593534841a9eddf4543e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "1a297caf30f593534841a9eddf4543e8");
        } else {
            this.roomId = roomId;
        }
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
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "f35bbbd6ce5279822d818a51793f4556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "f35bbbd6ce5279822d818a51793f4556");
        } else {
            this.partnerId = partnerId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "4a58530c9cafc1362deaab0a14e747f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "4a58530c9cafc1362deaab0a14e747f5");
            return;
        }
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeString(this.imageCategory);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.imageDesc);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPictureHome ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomName);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Swapping two reads of the same
     * type, say partnerId and poiId, would silently exchange their values rather than fail.
     */
    public HopedParams(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "1f5a43d817a01b80e4a84067c8f06473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "1f5a43d817a01b80e4a84067c8f06473");
            return;
        }
        this.partnerId = in.readLong();
        this.poiId = in.readLong();
        this.imageCategory = in.readString();
        this.roomId = in.readLong();
        this.typeId = in.readInt();
        this.imageDesc = in.readString();
        // Only a byte equal to 1 yields true, so the 1 written for true round-trips and any other
        // byte reads as false.
        this.isPictureHome = in.readByte() == 1;
        this.roomName = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances; newArray returns
     * an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<HopedParams> CREATOR = new Parcelable.Creator<HopedParams>() {
        public ChangeQuickRedirect changeQuickRedirect;

        public HopedParams createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "ad68d6bcfb6dc0977be46e2a9e5ba65f", 4611686018427387904L)) {
                return (HopedParams) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "ad68d6bcfb6dc0977be46e2a9e5ba65f");
            }
            return new HopedParams(source);
        }

        public HopedParams[] newArray(int size) {
            return new HopedParams[size];
        }
    };
}
