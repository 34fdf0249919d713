/*
 * Holds one picked image: the original Uri, the Uri of the processed copy and the size in bytes.
 * It moves between components as a Parcelable.
 */
package com.meituan.doraemon.component.imagepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片
 */
public class ImageItem implements Parcelable {
    // 原图
    private Uri uri;
    // 最终处理的图片
    private Uri finalUri;
    // 图片大小，以B为单位
    private int size;

    public ImageItem() {}

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    public ImageItem(Parcel in) {
        // Reads fields in the order writeToParcel writes them: uri, then finalUri, then size.
        // Changing one order without the other misreads the data.
        uri = in.readParcelable(Uri.class.getClassLoader());
        finalUri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readInt();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getFinalUri() {
        return finalUri;
    }

    public void setFinalUri(Uri finalUri) {
        this.finalUri = finalUri;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "uri=" + uri +
                ", finalUri=" + finalUri +
                ", size=" + size +
                "B}";
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records null, so an item whose finalUri is not set yet comes back
        // with finalUri as null.
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(finalUri, flags);
        dest.writeInt(size);
    }
}
