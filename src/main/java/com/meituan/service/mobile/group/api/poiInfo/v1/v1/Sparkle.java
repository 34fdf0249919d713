/*
 * Holds a count and a list of SparkleData entries, parcelable through CREATOR; count starts at 0
 * but the list has no initializer, so it stays null until assigned, and nothing here keeps the
 * count equal to the list size.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Sparkle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Sparkle() {
    }

    public static final Parcelable.Creator CREATOR = new StructCreator<Sparkle>(Sparkle.class);    
    /**
    * 闪烁共计
    */
    @Field(a = false, b = 1) public Integer count = 0;

    /**
    * 闪烁内容
    */
    @Field(a = false, b = 2) public java.util.List<SparkleData> data;

}
