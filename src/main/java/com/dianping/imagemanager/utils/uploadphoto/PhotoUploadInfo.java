/*
 * Carries the data for one image upload: source and local paths, an optional remote URL,
 * dimensions and byte size, scaling limits, key, token, options, callback, and retry and error
 * state. getUrl picks the address to use. copy, which clone also uses, builds a field-by-field
 * duplicate, so scalar fields can be changed on one record without touching the other. Object
 * fields such as the callback and options stay shared between the two.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import android.text.TextUtils;

import com.dianping.imagemanager.utils.UploadCallback;
import com.dianping.imagemanager.utils.UploadOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoUploadInfo implements Cloneable{
    public static ChangeQuickRedirect changeQuickRedirect;
    //original path of the image
    public String sourcePath;
    //local file path of the image
    public String localPath;
    /**
     * remote url, if not empty, getUrl returns it instead of localPath
     */
    public String remoteUrl;
    //dimension of the image
    public int width;
    public int height;
    //mimeType of the image
    public String mimeType;

    //callback of upload actions
    public UploadCallback uploadCallback;

    //max width and maxHeight of the uploaded image
    public int maxWidth;
    public int maxHeight;

    public String key;
    public String token;

    @Deprecated
    public boolean compressed;
    //file size in byte
    public long size;

    public String extension;
    public UploadOptions.UploadOption options;

    public int quality;
    public boolean needCompress;
    public int retryCount;
    public String errorMessage;
    public String tag;

    public String getUrl(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dceb6f235103200701b3d12925ce053", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dceb6f235103200701b3d12925ce053");
        }
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to localPath,
        // which may itself be null.
        return !TextUtils.isEmpty(remoteUrl) ? remoteUrl : localPath;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy instead of Object.clone, so this body never raises the checked
        // exception in its signature.
        return this.copy();
    }

    public PhotoUploadInfo copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59456a3fc7628c94b52b1166de54b025", 4611686018427387904L)) {
            return (PhotoUploadInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59456a3fc7628c94b52b1166de54b025");
        }
        // The copy is shallow: uploadCallback and options refer to the same objects as the
        // original, so changes made inside them through either record show in both.
        PhotoUploadInfo uploadInfo2 = new PhotoUploadInfo();
        uploadInfo2.sourcePath = this.sourcePath;
        uploadInfo2.localPath = this.localPath;
        uploadInfo2.remoteUrl = this.remoteUrl;

        uploadInfo2.width = this.width;
        uploadInfo2.height = this.height;
        uploadInfo2.mimeType = this.mimeType;
        uploadInfo2.uploadCallback = this.uploadCallback;

        uploadInfo2.maxWidth = this.maxWidth;
        uploadInfo2.maxHeight = this.maxHeight;
        uploadInfo2.key = this.key;
        uploadInfo2.token = this.token;
        uploadInfo2.size = this.size;
        uploadInfo2.compressed = this.compressed;

        uploadInfo2.extension = this.extension;
        uploadInfo2.options = this.options;

        uploadInfo2.quality = this.quality;
        uploadInfo2.needCompress = this.needCompress;
        uploadInfo2.retryCount = this.retryCount;
        uploadInfo2.errorMessage = this.errorMessage;
        // Any field added to the class must also be assigned here, or copies will silently come
        // back with that field's default value.
        uploadInfo2.tag = this.tag;

        return uploadInfo2;
    }

    public PhotoUploadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cae660c98e6706d91c351567fa09ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cae660c98e6706d91c351567fa09ab3");
        } else {
            // Defaults are zero dimensions and size, extension "jpg", no retries, and an empty
            // error message rather than null.
            this.width = 0;
            this.height = 0;
            this.size = 0L;
            this.extension = "jpg";
            this.retryCount = 0;
            this.errorMessage = "";
        }
    }
}
