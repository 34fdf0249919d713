/*
 * BaseMediaData for a video, adding its duration and the identifier and path of its cover image.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class VideoMedia extends BaseMediaData {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("duration")
    public long duration;
    
    @SerializedName("videoCoverId")
    public String videoCoverId;
    
    @SerializedName("videoCoverPath")
    public String videoCoverPath;
}
