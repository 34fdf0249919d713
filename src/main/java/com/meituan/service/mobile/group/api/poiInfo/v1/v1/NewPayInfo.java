/*
 * Groups three style objects, payStyle, couponStyle and groupStyle, with a list of strings in
 * order, and PoiInfo holds one of these in newPayInfo. None of the four fields has an initializer,
 * so all of them are null on a fresh instance.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewPayInfo extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 4)
    public List<String> order;
    @Field(a = false, b = 3)
    public GroupStyle groupStyle;
    @Field(a = false, b = 2)
    public CouponStyle couponStyle;
    @Field(a = false, b = 1)
    public PayStyle payStyle;
    public static final Parcelable.Creator CREATOR = new StructCreator(NewPayInfo.class);
}
