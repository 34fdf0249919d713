/*
 * Holds one entry of a Sparkle list: a main title, a subtitle, an image URL and a follow-up URL,
 * all public strings that start empty rather than null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class SparkleData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SparkleData() {
    }

    /**
     * Static CREATOR that Android's Parcel handling looks up to rebuild SparkleData instances.
     */
    public static final Parcelable.Creator CREATOR = new StructCreator<SparkleData>(SparkleData.class);    
    /**
    * 主标题
    */
    @Field(a = false, b = 1) public String primeTitle = "";

    /**
    * 子标题
    */
    @Field(a = false, b = 2) public String subTitle = "";

    /**
    * 图片Url
    */
    @Field(a = false, b = 3) public String picUrl = "";

    /**
    * 下一步URL
    */
    @Field(a = false, b = 4) public String nextUrl = "";

}
