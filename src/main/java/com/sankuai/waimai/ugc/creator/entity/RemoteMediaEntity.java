/*
 * Server-side media description with snake_case JSON keys, converted by toMediaData into either a
 * VideoData or an ImageData. A type of 1 yields a video whose cover image comes from
 * videoCoverUrl. Any other type yields an image, which carries a LivePhotoData only when the
 * live-photo flag is 1 and both live URLs are non-empty.
 */
package com.sankuai.waimai.ugc.creator.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;

public class RemoteMediaEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Only type value with a name; every other value, including 0, takes the image branch.
     */
    public static final int TYPE_VIDEO = 1;
    
    @SerializedName("type")
    private int type;
    
    @SerializedName("url")
    private String url;
    
    @SerializedName("video_cover_url")
    private String videoCoverUrl;
    
    @SerializedName("live_image_url")
    private String liveImageUrl;
    
    @SerializedName("live_video_url")
    private String liveVideoUrl;
    
    /**
     * Integer flag from the server; only the value 1 counts as a live photo.
     */
    @SerializedName("is_live_photo")
    private int isLivePhoto;
    
    public MediaData toMediaData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb81e537b42ccd2425e35725034081ae", 4611686018427387904L)) {
            return (MediaData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb81e537b42ccd2425e35725034081ae");
        }
        if (type == TYPE_VIDEO) {
            // Builds the cover ImageData from videoCoverUrl and attaches it to the video's s
            // field, with url in h and g.
            ImageData imageData = new ImageData();
            imageData.h = videoCoverUrl;
            imageData.g = videoCoverUrl;
            
            VideoData videoData = new VideoData();
            videoData.s = imageData;
            videoData.h = url;
            videoData.g = url;
            return videoData;
        } else {
            ImageData imageData = new ImageData();
            // Live photo with both URLs: sets p and q and attaches a LivePhotoData holding only
            // the video URL. With only the image URL, it becomes a plain image. With no image URL,
            // h and g stay null even when url is set.
            if (isLivePhoto == 1) {
                if (!TextUtils.isEmpty(liveImageUrl) && !TextUtils.isEmpty(liveVideoUrl)) {
                    imageData.p = true;
                    imageData.q = true;
                    
                    imageData.h = liveImageUrl;
                    imageData.g = liveImageUrl;
                    
                    LivePhotoData livePhotoData = new LivePhotoData();
                    livePhotoData.liveVideoUrl = liveVideoUrl;
                    imageData.a = livePhotoData;
                } else if (!TextUtils.isEmpty(liveImageUrl)) {
                    imageData.h = liveImageUrl;
                    imageData.g = liveImageUrl;
                }
            } else {
                imageData.h = url;
                imageData.g = url;
            }
            return imageData;
        }
    }
}
