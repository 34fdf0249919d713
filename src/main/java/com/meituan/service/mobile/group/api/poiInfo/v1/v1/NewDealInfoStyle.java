/*
 * Wraps a list of NewDealDataStyle deal entries in data, together with count, foldThreshold,
 * mealcount, iconUrl and stid.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewDealInfoStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 4)
    public Integer foldThreshold = 0;
    /**
     * Starts null, so callers must check it before iterating; count is a separate field, and
     * nothing here ties it to the size of data.
     */
    @Field(a = false, b = 6)
    public List<NewDealDataStyle> data;
    @Field(a = false, b = 3)
    public String mealcount = "";
    @Field(a = false, b = 5)
    public String iconUrl = "";
    @Field(a = false, b = 2)
    public Integer count = 0;
    @Field(a = false, b = 1)
    public String stid = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(NewDealInfoStyle.class);
}
