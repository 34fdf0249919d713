/*
 * Common Gson-mapped fields shared by picked media items: a local identifier, a file path, width
 * and height, a file size and an integer media type. Each JSON key matches its field name, and
 * subclasses add type-specific fields.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseMediaData extends BaseEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("localIdentifier")
    public String localIdentifier;
    
    @SerializedName("localPath")
    public String localPath;
    
    @SerializedName("width")
    public long width;
    
    @SerializedName("height")
    public long height;
    
    @SerializedName("fileSize")
    public long fileSize;
    
    @SerializedName("mediaType")
    public int mediaType;
    
}
