/*
 * Holds one payment offer entry for the data list in PayInfo, with begin and end times as Long,
 * range and type codes as Integer, and display strings. NewPayData repeats these fields under the
 * same b numbers and adds two more.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class PayData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 3)
    public Long begintime = 0L;
    @Field(a = false, b = 13)
    public Integer sourcetype = 0;
    @Field(a = false, b = 12)
    public String timetips = "";
    @Field(a = false, b = 5)
    public String dayrange = "";
    @Field(a = false, b = 1)
    public Long endtime = 0L;
    /**
     * hourrange is the only String here without an initializer, so it is null on a fresh instance.
     */
    @Field(a = false, b = 10)
    public String hourrange;
    @Field(a = false, b = 9)
    public Long id = 0L;
    @Field(a = false, b = 8)
    public String discount = "";
    @Field(a = false, b = 11)
    public String title = "";
    @Field(a = false, b = 14)
    public Integer sales = 0;
    @Field(a = false, b = 2)
    public Integer rangetype = 0;
    @Field(a = false, b = 4)
    public Integer hasrangenote = 0;
    @Field(a = false, b = 7)
    public String specialdate = "";
    @Field(a = false, b = 6)
    public Integer type = 0;
    public static final Parcelable.Creator CREATOR = new StructCreator(PayData.class);
}
