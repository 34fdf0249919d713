/*
 * Holds the video part of a live photo: its width, height, duration, local path, file size and
 * URL, mapped by Gson and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the six fields in the same order and with the same types.
 * CREATOR rebuilds instances through that constructor, and toString prints every field.
 */
package com.sankuai.waimai.ugc.creator.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePhotoData implements Parcelable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("liveVideoWidth")
    public int liveVideoWidth;
    
    @SerializedName("liveVideoHeight")
    public int liveVideoHeight;
    
    @SerializedName("liveVideoDuration")
    public long liveVideoDuration;
    
    @SerializedName("liveVideoLocalPath")
    public String liveVideoLocalPath;
    
    @SerializedName("liveVideoFileSize")
    public long liveVideoFileSize;
    
    @SerializedName("liveVideoUrl")
    public String liveVideoUrl;
    
    /**
     * No-arg constructor, used by Gson and by code that fills the fields one by one, as
     * RemoteMediaEntity does with only liveVideoUrl.
     */
    public LivePhotoData() {
    }
    
    public LivePhotoData(Parcel in) {
        // If a Robust patch handles this constructor, it runs instead and returns before any field
        // is read from the parcel.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e0128ac428b6366a37693021f442ae8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e0128ac428b6366a37693021f442ae8e");
            return;
        }
        // Reads in exactly the order writeToParcel writes: int, int, long, String, long, String.
        // Reordering either side shifts every later field and corrupts it.
        liveVideoWidth = in.readInt();
        liveVideoHeight = in.readInt();
        liveVideoDuration = in.readLong();
        liveVideoLocalPath = in.readString();
        liveVideoFileSize = in.readLong();
        liveVideoUrl = in.readString();
    }
    
    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "84df01b7206735ff1832a719fb163a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "84df01b7206735ff1832a719fb163a32");
            return;
        }
        // The order here must match the Parcel constructor. The flags argument does not change
        // what is written.
        dest.writeInt(liveVideoWidth);
        dest.writeInt(liveVideoHeight);
        dest.writeLong(liveVideoDuration);
        dest.writeString(liveVideoLocalPath);
        dest.writeLong(liveVideoFileSize);
        dest.writeString(liveVideoUrl);
    }
    
    /**
     * Android looks up this static field by name to rebuild LivePhotoData objects from a parcel.
     */
    public static final Creator<LivePhotoData> CREATOR = new Creator<LivePhotoData>() {
        // Instance patch hook for this anonymous Creator, separate from the class's static hook.
        public ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LivePhotoData createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "b516068e54043b725e68518a6a9b269c", 4611686018427387904L)) {
                return (LivePhotoData) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "b516068e54043b725e68518a6a9b269c");
            }
            return new LivePhotoData(in);
        }
        
        @Override
        public LivePhotoData[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new LivePhotoData[size];
        }
    };
    
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9f82fbfb0ab313b953514714668d4bc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9f82fbfb0ab313b953514714668d4bc");
        }
        // Strings are wrapped in single quotes, so a null path prints as 'null'.
        return "LivePhotoData{" + "liveVideoWidth=" + liveVideoWidth + ", liveVideoHeight=" + liveVideoHeight + ", liveVideoDuration=" + liveVideoDuration + ", liveVideoLocalPath='" + liveVideoLocalPath + '\'' + ", liveVideoFileSize=" + liveVideoFileSize + ", liveVideoUrl='" + liveVideoUrl + '\'' + '}';
    }
}
