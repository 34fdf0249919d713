/*
 * Pairs a NewPayInfoStyle payment panel with showLength and businessName, and NewPayInfo reaches
 * it through payStyle. The full path from PoiInfo is newPayInfo.payStyle.payInfo.data.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class PayStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public Integer showLength = 0;
    @Field(a = false, b = 2)
    public NewPayInfoStyle payInfo;
    @Field(a = false, b = 3)
    public String businessName = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(PayStyle.class);
}
