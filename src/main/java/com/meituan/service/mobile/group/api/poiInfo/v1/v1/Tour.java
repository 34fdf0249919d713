/*
 * Holds descriptive fields for one tourist spot: name, info text, opening time, a market price as
 * a boxed double starting at 0.0, a rating string and a detailed description.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Tour extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Tour() {
    }

    /**
     * Android requires this Parcelable.Creator under exactly the name CREATOR to restore Tour
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new StructCreator<Tour>(Tour.class);    
    /**
    * 旅游景点名称
    */
    @Field(a = false, b = 1) public String tourPlaceName = "";

    @Field(a = false, b = 2) public String tourInfo = "";

    /**
    * 开放时间
    */
    @Field(a = false, b = 3) public String tourOpenTime = "";

    /**
    * 旅行市场价格
    */
    @Field(a = false, b = 4) public Double tourMarketPrice = 0.0;

    /**
    * 旅行推荐程度
    */
    @Field(a = false, b = 5) public String tourPlaceStar = "";

    /**
    * 旅行简介
    */
    @Field(a = false, b = 6) public String tourDetailDesc = "";

}
