/*
 * Same shape as CouponStyle, but the nested NewDealInfoStyle sits under groupInfo. Fields are
 * tagged b = 1 to 3, showLength starts at 0, businessName starts empty, and groupInfo is null
 * until set.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class GroupStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(GroupStyle.class);

    @Field(a = false, b = 1)
    public Integer showLength = Integer.valueOf(0);

    @Field(a = false, b = 2)
    public NewDealInfoStyle groupInfo;

    @Field(a = false, b = 3)
    public String businessName = "";

    public GroupStyle() {
    }
}
