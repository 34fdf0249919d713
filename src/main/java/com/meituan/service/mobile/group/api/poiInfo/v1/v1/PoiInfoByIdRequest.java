/*
 * Carries a list of Integer ids in poiIds and a list of strings in fields. poiIds is the only one
 * of the two marked a = true, and both lists start null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PoiInfoByIdRequest extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public List<String> fields;
    @Field(a = true, b = 2)
    public List<Integer> poiIds;
    public static final Parcelable.Creator CREATOR = new StructCreator(PoiInfoByIdRequest.class);
}
