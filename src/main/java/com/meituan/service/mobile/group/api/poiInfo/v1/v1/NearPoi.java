/*
 * Struct with a count, a list of NearPoiData and a distance, tagged b = 1 to 3. Both numbers start
 * at 0, but data has no default and is null, not an empty list, until set.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NearPoi extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(NearPoi.class);

    @Field(a = false, b = 1)
    public Integer count = Integer.valueOf(0);

    @Field(a = false, b = 2)
    public List<NearPoiData> data;

    @Field(a = false, b = 3)
    public Integer distance = Integer.valueOf(0);

    public NearPoi() {
    }
}
