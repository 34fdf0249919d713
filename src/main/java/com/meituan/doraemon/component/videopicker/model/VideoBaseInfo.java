/*
 * Holds the basic facts about a chosen video and carries them across Android Parcel boundaries:
 * temporary file path, cover path, duration, size, width and height. writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must always change together. Each method first asks PatchProxy
 * whether a hot patch replaces it and, if so, dispatches there instead of running its own body.
 */
package com.meituan.doraemon.component.videopicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoBaseInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Factory the platform uses to rebuild instances from a Parcel; createFromParcel hands the
     * work to the Parcel constructor unless a patch intercepts the call.
     */
    public static final Creator<VideoBaseInfo> CREATOR = new Creator<VideoBaseInfo >() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VideoBaseInfo createFromParcel(Parcel source) {
            Object[] args = new Object[]{source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "37f8191119c38d6d064c5f59eb9ffac9", 4611686018427387904L) ? (VideoBaseInfo)PatchProxy.accessDispatch(args, this, redirect, false, "37f8191119c38d6d064c5f59eb9ffac9") : new VideoBaseInfo(source);
        }

        public VideoBaseInfo[] newArray(int size) {
            return new VideoBaseInfo[size];
        }
    };
    /**
     * 保存选择视频的临时文件路径
     */
    public String tempFilePath;
    /**
     * 保存选择视频的封面的临时文件路径
     */
    public String thumbTempFilePath;
    /**
     * 视频时长
     */
    public int duration;
    /**
     * 视频大小
     */
    public int size;
    /**
     * 视频宽度
     */
    public int width;
    /**
     * 视频高度
     */
    public int height;

    public VideoBaseInfo() {
    }

    /**
     * Reads two strings and then four ints. Parcel stores no field names, so this order must
     * mirror writeToParcel exactly; any mismatch would shift every later value into the wrong
     * field.
     */
    public VideoBaseInfo(Parcel in) {
        Object[] args = new Object[]{in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d7eac35dfd011a559c213ec61010acdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d7eac35dfd011a559c213ec61010acdd");
        } else {
            this.tempFilePath = in.readString();
            this.thumbTempFilePath = in.readString();
            this.duration = in.readInt();
            this.size = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = new Object[]{dest, flags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b0a2f08f259e81b08b05fdd03287fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9b0a2f08f259e81b08b05fdd03287fd9");
        } else {
            dest.writeString(this.tempFilePath);
            dest.writeString(this.thumbTempFilePath);
            dest.writeInt(this.duration);
            dest.writeInt(this.size);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }
    }
}
