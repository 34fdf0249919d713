/*
 * Gson-mapped record of an image the user picked, with its path, local identifier, upload URL,
 * size and selection time. The deprecated imageId is still mapped.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SelectedImage extends BaseEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("imageId")
    @Deprecated
    public String imageId;
    
    @SerializedName("imagePath")
    public String imagePath;
    
    @SerializedName("localIdentifier")
    public String localIdentifier;
    
    @SerializedName("uploadUrl")
    public String uploadUrl;
    
    @SerializedName("size")
    public long size;
    
    @SerializedName("selectTime")
    public long selectTime;
}
