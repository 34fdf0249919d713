package com.dianping.imagemanager.utils.uploadphoto;

import com.dianping.imagemanager.utils.ImageSource2;
import com.dianping.imagemanager.utils.ImageTypes;

/**
 * What one photo upload gave: the stored key and link, the image's metadata, or the error.
 */
public class UploadResult {
    public int mode;
    public String path;
    public ImageSource2 source;
    public int errorCode;
    public String errorMsg;
    public String photoKey;
    public String photoUrl;
    public String dgWaterMarkLink;
    public boolean readSize;
    public ImageTypes.ImageType imageType;
    public long fileLength;
    public int imageWidth;
    public int imageHeight;
    public int width;
    public int height;
    public String extension;
    public String latitude;
    public String longitude;
    public String userComment;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
