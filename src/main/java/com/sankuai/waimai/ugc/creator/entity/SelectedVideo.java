/*
 * Gson-mapped record of a chosen video: the video and cover paths, dimensions, duration, size, and
 * KNB URIs for the video and its cover. The deprecated videoId and videoCoverId are still read and
 * written under their keys.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SelectedVideo extends BaseEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("videoId")
    @Deprecated
    public String videoId;
    
    @SerializedName("videoCoverId")
    @Deprecated
    public String videoCoverId;
    
    @SerializedName("videoPath")
    public String videoPath;
    
    @SerializedName("videoCoverPath")
    public String videoCoverPath;
    
    @SerializedName("videoWidth")
    public int videoWidth;
    
    @SerializedName("videoHeight")
    public int videoHeight;
    
    @SerializedName("videoDuration")
    public long videoDuration;
    
    /**
     * The Java field name differs in case from the JSON key videoKNBUri; the annotation keeps the
     * key.
     */
    @SerializedName("videoKNBUri")
    public String videoKnbUri;
    
    @SerializedName("videoCoverKNBUri")
    public String videoCoverKnbUri;
    
    @SerializedName("size")
    public long size;
}
