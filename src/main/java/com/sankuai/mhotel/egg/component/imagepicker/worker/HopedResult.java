/*
 * Holds one image's upload record (server id and url, the partner, POI, room and type ids, local
 * path, description, front flag, a STATUS_* code and a message) and passes it between Android
 * components as a Parcelable. The two convert factories build a fresh record from HopedParams or
 * UploadParams: the HopedParams one copies only the ids, and the UploadParams one also copies the
 * path and status. writeToParcel and the Parcel constructor share one fixed field order that
 * CREATOR depends on. Methods opening with PatchProxy.isSupport defer to a registered replacement
 * when one is present and skip their own body.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;

@NoProguard
public class HopedResult implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * status is a plain int, so setStatus and the Parcel constructor accept any value; nothing in
     * this class checks it against these six codes.
     */
    public static final int STATUS_WAIT = 0;// 等待上传
    public static final int STATUS_UPLOADING = 1;// 正在上传
    public static final int STATUS_FAIL = 2;// 上传失败
    public static final int STATUS_FINISH = 3;// 上传成功

    public static final int STATUS_CHECK = 4; // 待审核

    public static final int STATUS_APPROVED = 5; // 审核通过

    /**
     * Neither convert factory sets id or url; they stay 0 and null until setId, setUrl or a parcel
     * supplies them.
     */
    private long id;
    private String url;

    private long partnerId;
    private long poiId;
    private long roomId;
    private int typeId;
    private String path;
    private String imgDesc;
    private boolean isFront;
    private int status = 0;
    private String message;

    /**
     * Copies the four ids from p and leaves status at STATUS_WAIT from the constructor, while
     * path, imgDesc, url and message stay null. A null p throws NullPointerException at the first
     * getter unless a replacement handles the call.
     */
    public static HopedResult convert(HopedParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "fac3dba222bd3d63f3c2c44a4690ee75", 4611686018427387904L)) {
            return (HopedResult) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, "fac3dba222bd3d63f3c2c44a4690ee75");
        }
        HopedResult r = new HopedResult();
        r.setPartnerId(p.getPartnerId());
        r.setPoiId(p.getPoiId());
        r.setRoomId(p.getRoomId());
        r.setTypeId(p.getTypeId());
        return r;
    }

    /**
     * Unlike the HopedParams overload, this one also copies path and status, so the record keeps
     * the upload's state. For example, an UploadParams whose status is 2 yields a result at
     * STATUS_FAIL, not STATUS_WAIT.
     */
    public static HopedResult convert(UploadParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, "392e4020e05db43cdec2b8c002b24888", 4611686018427387904L)) {
            return (HopedResult) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, "392e4020e05db43cdec2b8c002b24888");
        }
        HopedResult r = new HopedResult();
        r.setPartnerId(p.getPartnerId());
        r.setPoiId(p.getPoiId());
        r.setRoomId(p.getRoomId());
        r.setTypeId(p.getTypeId());
        r.setPath(p.getPath());
        r.setStatus(p.getStatus());
        return r;
    }

    /**
     * Sets status to STATUS_WAIT. When a replacement runs, this assignment is skipped, but the
     * field initializer has already stored 0, the same value.
     */
    public HopedResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bbe6334efd100e007f24a299e8db641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bbe6334efd100e007f24a299e8db641");
            return;
        }
        this.status = STATUS_WAIT;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "78dfdc5709f75533943c455fc9ba5810", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "78dfdc5709f75533943c455fc9ba5810");
        } else {
            this.id = id;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "cd9ff755428181db701f934405fdbde1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "cd9ff755428181db701f934405fdbde1");
        } else {
            this.poiId = poiId;
        }
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "93235cece2bf88aa9864bb93edbcb311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "93235cece2bf88aa9864bb93edbcb311");
        } else {
            this.roomId = roomId;
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    public int getStatus() {
        return status;
    }

    /**
     * There is no range check: any int is stored and later written to the parcel unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "8d36abd468a8676c8aa1b0ec36eea28d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "8d36abd468a8676c8aa1b0ec36eea28d");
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
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "02edba72550443eb475c269673d55837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "02edba72550443eb475c269673d55837");
            return;
        }
        dest.writeLong(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.partnerId);
        dest.writeLong(this.poiId);
        dest.writeLong(this.roomId);
        dest.writeInt(this.typeId);
        dest.writeString(this.path);
        dest.writeString(this.imgDesc);
        // isFront is encoded as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isFront ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }

    /**
     * Rebuilds a record from a parcel written by writeToParcel. Reading in a different order would
     * shift the values, for example putting roomId's long into poiId.
     */
    public HopedResult(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f12f6ef4d4ec92cd4ec2798b0f50e8b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f12f6ef4d4ec92cd4ec2798b0f50e8b1");
            return;
        }
        // This STATUS_WAIT is replaced a few lines later by the status read from the parcel, so
        // the object ends with the parcel's value.
        this.status = STATUS_WAIT;
        this.id = in.readLong();
        this.url = in.readString();
        this.partnerId = in.readLong();
        this.poiId = in.readLong();
        this.roomId = in.readLong();
        this.typeId = in.readInt();
        this.path = in.readString();
        this.imgDesc = in.readString();
        // A byte of 1 gives true; any other value gives false.
        this.isFront = in.readByte() == 1;
        this.status = in.readInt();
        this.message = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns a null-filled array
     * of the requested length.
     */
    public static final Parcelable.Creator<HopedResult> CREATOR = new Parcelable.Creator<HopedResult>() {
        public ChangeQuickRedirect changeQuickRedirect;

        public HopedResult createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "cb147443a8bd27c4f529045b00b2e07a", 4611686018427387904L)) {
                return (HopedResult) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "cb147443a8bd27c4f529045b00b2e07a");
            }
            return new HopedResult(source);
        }

        public HopedResult[] newArray(int size) {
            return new HopedResult[size];
        }
    };
}
