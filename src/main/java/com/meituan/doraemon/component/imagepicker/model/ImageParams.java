/*
 * Carries the options for taking or picking images, namely compression, maximum width and height,
 * maximum count, byte limit and save path. It passes them to activities as a Parcelable, as
 * SelectImageTaskImpl does through an Intent extra.
 */
package com.meituan.doraemon.component.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍摄图片参数
 */
public class ImageParams implements Parcelable {
    // 图片质量
    private int compression;
    // 图片最大大小
    private int maxWidth;
    private int maxHeight;
    // 最大数量，默认为9
    private int maxNum = 9;
    // 限制图片大小，默认为int的最大值字节
    private long limitSize = Integer.MAX_VALUE;
    // 拍摄图片保存地址
    private String imgSavePath;

    public ImageParams() {}

    public ImageParams(Parcel in) {
        // Fields are read in write order: three ints, then maxNum, the long limitSize and the path
        // string. A mismatch with writeToParcel shifts every later field.
        compression = in.readInt();
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        maxNum = in.readInt();
        limitSize = in.readLong();
        imgSavePath = in.readString();
    }

    public static final Creator<ImageParams> CREATOR = new Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel in) {
            return new ImageParams(in);
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };

    public int getCompression() {
        return compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public long getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(long limitSize) {
        this.limitSize = limitSize;
    }

    public String getImgSavePath() {
        return imgSavePath;
    }

    public void setImgSavePath(String imgSavePath) {
        this.imgSavePath = imgSavePath;
    }

    @Override
    public String toString() {
        return "ImageParams{" +
                "compression=" + compression +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", maxNum=" + maxNum +
                ", limitSize=" + limitSize +
                ", imgSavePath='" + imgSavePath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(compression);
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeInt(maxNum);
        // writeLong pairs with readLong in the Parcel constructor; writing limitSize as an int
        // would throw off the string that follows.
        dest.writeLong(limitSize);
        // writeString accepts null, so an unset save path arrives as null.
        dest.writeString(imgSavePath);
    }
}
