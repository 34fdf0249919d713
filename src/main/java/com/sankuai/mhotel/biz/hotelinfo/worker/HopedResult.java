/*
 * A Parcelable record for one hotel image upload: partner, POI, room and type ids, the local path,
 * the remote url, a description, a front flag, a status code and a message. Instances come from
 * the no-arg constructor, from the two convert factories that copy ids out of UploadParams or
 * HopedParams, or from a Parcel through CREATOR. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order. Every guarded method first asks
 * PatchProxy.isSupport with the shared changeQuickRedirect; on true it hands the call to
 * PatchProxy.accessDispatch and returns without running its own body.
 */
package com.sankuai.mhotel.biz.hotelinfo.worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadParams;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HopedResult implements Parcelable
{
    /**
     * Status codes run 0 to 5. setStatus does no range check, so any int can be stored and
     * parceled.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_CHECK = 4;
    public static final int STATUS_APPROVED = 5;
    /**
     * Shared by every instance and read by each guarded method. Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private long id;
    
    private String url;
    
    private long partnerId;
    
    private long poiId;
    
    private long roomId;
    
    private int typeId;
    
    private String path;
    
    private String imgDesc;
    
    /**
     * Stored in a parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isFront;
    
    private int status;
    
    private String message;

    public HopedResult()
    {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a84db535c24cee12571bc448551147f3", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a84db535c24cee12571bc448551147f3");
            return;
        }
        // If the call is redirected, this line is skipped. The int field still defaults to 0,
        // which equals STATUS_WAIT.
        status = STATUS_WAIT;
    }
    
    public HopedResult(Parcel in)
    {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4039f800cda25645f8d9cd2691de609", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4039f800cda25645f8d9cd2691de609");
            return;
        }
        // The status read further down replaces this value. It only lasts if the reads below fail
        // partway.
        status = STATUS_WAIT;
        // Reads follow writeToParcel exactly: id, url, partnerId, poiId, roomId, typeId, path,
        // imgDesc, front byte, status, message. Reordering or adding a field on one side shifts
        // every later read.
        id = in.readLong();
        url = in.readString();
        partnerId = in.readLong();
        poiId = in.readLong();
        roomId = in.readLong();
        typeId = in.readInt();
        path = in.readString();
        imgDesc = in.readString();
        // Any byte other than 1 reads as false, so a 0 written for false comes back as false.
        isFront = in.readByte() == 1;
        status = in.readInt();
        message = in.readString();
    }

    /**
     * The framework uses this static creator to rebuild instances; createFromParcel simply runs
     * the Parcel constructor unless redirected.
     */
    public static final Creator<HopedResult> CREATOR = new Creator<HopedResult>()
    {
        // This instance field is separate from HopedResult.changeQuickRedirect, and nothing shown
        // assigns it.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HopedResult createFromParcel(Parcel in)
        {
            Object[] objArr = {in};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "5f46fb5de1184a35050bc3c2f83994b8", 4611686018427387904L))
            {
                return (HopedResult) PatchProxy.accessDispatch(objArr, this, redirect, false, "5f46fb5de1184a35050bc3c2f83994b8");
            }
            return new HopedResult(in);
        }

        @Override
        public HopedResult[] newArray(int size)
        {
            // The returned array holds only nulls until the caller fills it.
            return new HopedResult[size];
        }
    };

    /**
     * Copies partner, POI, room and type ids plus path and status. id, url, imgDesc and message
     * stay null or 0, and isFront stays false. Being static, it passes null as the target and true
     * to isSupport.
     */
    public static HopedResult convert(UploadParams params)
    {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "607a92fe18c9308bd5aa9bfbb489679e", 4611686018427387904L))
        {
            return (HopedResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "607a92fe18c9308bd5aa9bfbb489679e");
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(params.getPartnerId());
        result.setPoiId(params.getPoiId());
        result.setRoomId(params.getRoomId());
        result.setTypeId(params.getTypeId());
        result.setPath(params.getPath());
        result.setStatus(params.getStatus());
        return result;
    }
    
    /**
     * Copies only the four ids. Status stays STATUS_WAIT from the constructor, and path, url,
     * imgDesc and message stay null.
     */
    public static HopedResult convert(HopedParams params)
    {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "09f607ed5939d5aacbe76be1cc645f96", 4611686018427387904L))
        {
            return (HopedResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "09f607ed5939d5aacbe76be1cc645f96");
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(params.getPartnerId());
        result.setPoiId(params.getPoiId());
        result.setRoomId(params.getRoomId());
        result.setTypeId(params.getTypeId());
        return result;
    }
    
    public long getId()
    {
        return id;
    }

    /**
     * The setters for id, poiId, roomId and partnerId carry the patch guard. The other setters
     * assign directly.
     */
    public void setId(long id)
    {
        Object[] objArr = {Long.valueOf(id)};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c423fa5506c200796cfc80f5ee6d44af", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c423fa5506c200796cfc80f5ee6d44af");
            return;
        }
        this.id = id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public long getPoiId()
    {
        return poiId;
    }

    public void setPoiId(long poiId)
    {
        Object[] objArr = {Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ffef57e1e25b8aeea8e403b33c275325", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ffef57e1e25b8aeea8e403b33c275325");
            return;
        }
        this.poiId = poiId;
    }

    public long getRoomId()
    {
        return roomId;
    }

    public void setRoomId(long roomId)
    {
        Object[] objArr = {Long.valueOf(roomId)};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee71f218b87f1bb59fb8c680d14213f3", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee71f218b87f1bb59fb8c680d14213f3");
            return;
        }
        this.roomId = roomId;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getImgDesc()
    {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc)
    {
        this.imgDesc = imgDesc;
    }

    public boolean isFront()
    {
        return isFront;
    }

    public void setFront(boolean front)
    {
        isFront = front;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getTypeId()
    {
        return typeId;
    }

    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public long getPartnerId()
    {
        return partnerId;
    }

    public void setPartnerId(long partnerId)
    {
        Object[] objArr = {Long.valueOf(partnerId)};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8371feb69a8776f67b1b7612f8eca7b", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8371feb69a8776f67b1b7612f8eca7b");
            return;
        }
        this.partnerId = partnerId;
    }

    /**
     * Returning 0 flags no special objects such as file descriptors in the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect = HopedResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78167cff925029102ad982329d0866e4", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78167cff925029102ad982329d0866e4");
            return;
        }
        // The write order must match the reads in the Parcel constructor, field for field.
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeLong(partnerId);
        dest.writeLong(poiId);
        dest.writeLong(roomId);
        dest.writeInt(typeId);
        dest.writeString(path);
        dest.writeString(imgDesc);
        // The boolean becomes one byte so that the reader's comparison with 1 restores it.
        dest.writeByte((byte) (isFront ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(message);
    }

}
