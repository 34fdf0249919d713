/*
 * Holds one promotion entry as a plain struct of four annotated public fields: a detail text,
 * start and end times as boxed longs, and a display string, with every field starting non-null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class SmPromotionItem extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SmPromotionItem() {
    }

    /**
     * Android rebuilds parcelled objects through a static field named CREATOR; StructCreator gets
     * the class token so it can produce SmPromotionItem instances.
     */
    public static final Parcelable.Creator CREATOR = new StructCreator<SmPromotionItem>(SmPromotionItem.class);    
    /**
    * 促销信息
    */
    @Field(a = false, b = 1) public String pdetail = "";

    /**
    * 开始时间
    */
    @Field(a = false, b = 2) public Long starttime = 0L;

    /**
    * 过期时间
    */
    @Field(a = false, b = 3) public Long endtime = 0L;

    @Field(a = false, b = 4) public String promotionShow = "";

}
