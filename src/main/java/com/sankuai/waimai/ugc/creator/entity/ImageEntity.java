/*
 * Gson-mapped record of one image, turned into an ImageData by toImageData. The conversion copies
 * the upload URL into two ImageData fields and the best available local reference into two others.
 */
package com.sankuai.waimai.ugc.creator.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;

public class ImageEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("localIdentifier")
    public String localIdentifier;
    
    @SerializedName("imagePath")
    public String imagePath;
    
    @SerializedName("uploadUrl")
    public String uploadUrl;
    
    public ImageData toImageData() {
        // When a Robust hot patch covers this method, the patched version runs and its result is
        // returned instead of the code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aa3062cec25afa869eccea1de88785c", 4611686018427387904L)) {
            return (ImageData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aa3062cec25afa869eccea1de88785c");
        }
        ImageData imageData = new ImageData();
        
        imageData.h = uploadUrl;
        // Prefers imagePath and falls back to localIdentifier when the path is null or empty; for
        // example, imagePath "" and localIdentifier "id1" give "id1".
        imageData.f = TextUtils.isEmpty(imagePath) ? localIdentifier : imagePath;
        imageData.g = uploadUrl;
        imageData.e = TextUtils.isEmpty(imagePath) ? localIdentifier : imagePath;
        
        return imageData;
    }
}
