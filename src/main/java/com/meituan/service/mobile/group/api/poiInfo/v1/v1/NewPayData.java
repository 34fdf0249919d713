/*
 * Holds one payment offer entry for the data list in NewPayInfoStyle. It carries the same fields
 * as PayData under the same b numbers, 1 to 14, and adds imaitonUrl at 15 and subtitle at 16.
 * Values can therefore be moved between the two types by matching field names.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class NewPayData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the only String here with no initializer, so hourrange is null on a fresh instance
     * while every other String starts empty.
     */
    @Field(a = false, b = 10)
    public String hourrange;
    @Field(a = false, b = 16)
    public String subtitle = "";
    @Field(a = false, b = 14)
    public Integer sales = 0;
    @Field(a = false, b = 5)
    public String dayrange = "";
    @Field(a = false, b = 9)
    public Long id = 0L;
    @Field(a = false, b = 2)
    public Integer rangetype = 0;
    @Field(a = false, b = 3)
    public Long begintime = 0L;
    @Field(a = false, b = 4)
    public Integer hasrangenote = 0;
    @Field(a = false, b = 7)
    public String specialdate = "";
    @Field(a = false, b = 13)
    public Integer sourcetype = 0;
    @Field(a = false, b = 8)
    public String discount = "";
    @Field(a = false, b = 12)
    public String timetips = "";
    @Field(a = false, b = 11)
    public String title = "";
    @Field(a = false, b = 1)
    public Long endtime = 0L;
    @Field(a = false, b = 6)
    public Integer type = 0;
    @Field(a = false, b = 15)
    public String imaitonUrl = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(NewPayData.class);
}
