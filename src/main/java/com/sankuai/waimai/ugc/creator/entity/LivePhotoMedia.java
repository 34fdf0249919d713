/*
 * Media item that adds to BaseMediaData a live-photo marker, the attached video details as
 * LivePhotoData, and a video cover path.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class LivePhotoMedia extends BaseMediaData {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("isLivePhoto")
    public boolean isLivePhoto;
    
    @SerializedName("livePhotoData")
    public LivePhotoData livePhotoData;
    
    @SerializedName("videoCoverPath")
    public String videoCoverPath;
}
