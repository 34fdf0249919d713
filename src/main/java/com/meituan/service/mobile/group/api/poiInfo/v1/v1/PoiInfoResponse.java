/*
 * Carries a list of PoiInfo records in data together with a separate count, which starts at 0
 * while data starts null. Nothing here keeps count equal to the size of data.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PoiInfoResponse extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 2)
    public Integer count = 0;
    @Field(a = false, b = 1)
    public List<PoiInfo> data;
    public static final Parcelable.Creator CREATOR = new StructCreator(PoiInfoResponse.class);
}
