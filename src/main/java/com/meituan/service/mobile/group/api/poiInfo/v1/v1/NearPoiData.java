/*
 * Struct with a category name, category id, parent ID and count, tagged b = 1 to 4 with a = false.
 * Every field has a default, either an empty string or 0, so none starts null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class NearPoiData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(NearPoiData.class);

    @Field(a = false, b = 1)
    public String cateName = "";

    @Field(a = false, b = 2)
    public Integer cateId = Integer.valueOf(0);

    @Field(a = false, b = 3)
    public Integer parentID = Integer.valueOf(0);

    @Field(a = false, b = 4)
    public Integer count = Integer.valueOf(0);

    public NearPoiData() {
    }
}
