/*
 * Struct holding a length, a nested NewDealInfoStyle and a business name, tagged b = 1 to 3.
 * showLength starts at 0 and businessName starts empty, but couponInfo has no default and stays
 * null until set.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class CouponStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(CouponStyle.class);

    @Field(a = false, b = 1)
    public Integer showLength = Integer.valueOf(0);

    @Field(a = false, b = 2)
    public NewDealInfoStyle couponInfo;

    @Field(a = false, b = 3)
    public String businessName = "";

    public CouponStyle() {
    }
}
