/*
 * Carries one photo's uuid, paths and URLs between screens as a Parcelable, in intent extras and
 * fragment arguments. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because CREATOR rebuilds instances through that constructor.
 */
package com.sankuai.xm.imui.preview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ============================================================================
 * <p/>
 * 要预览的图片
 * <p/>
 * ============================================================================
 */
public class PhotoInfo implements Parcelable {
    private String uuid;
    private int type;//类型

    private String originalPath;//原始文件路径
    private String thumbnailPath;//缩略图文件路径
    private String previewUrl;//预览图文件url

    private String downloadUrl;//下载地址
    private String filePath;//下载下来的文件路径

    private String extra;

    /**
     * No-argument constructor for building an instance field by field through the setters before
     * it is parcelled.
     */
    public PhotoInfo() {
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getOriginalPath() {
        return originalPath;
    }

    public final void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is uuid, originalPath, thumbnailPath, previewUrl, downloadUrl, extra, type,
        // filePath; type sits between extra and filePath rather than in field order, and the
        // constructor below must match this exactly.
        dest.writeString(uuid);
        dest.writeString(originalPath);
        dest.writeString(thumbnailPath);
        dest.writeString(previewUrl);
        dest.writeString(downloadUrl);
        dest.writeString(extra);
        dest.writeInt(type);
        dest.writeString(filePath);
    }

    /**
     * Rebuilds instances from a parcel when the list is read from an intent extra or the photo
     * from fragment arguments.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new PhotoInfo[size];
        }
    };

    /**
     * Reads fields in exactly the write order; reordering either side would put strings into the
     * wrong fields or read the int from a string slot, corrupting every later field.
     */
    public PhotoInfo(Parcel in) {
        uuid = in.readString();
        originalPath = in.readString();
        thumbnailPath = in.readString();
        previewUrl = in.readString();
        downloadUrl = in.readString();
        extra = in.readString();
        type = in.readInt();
        filePath = in.readString();
    }
}
