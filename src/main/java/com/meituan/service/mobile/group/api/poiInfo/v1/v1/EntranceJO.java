/*
 * Struct with one string field, title, tagged b = 1 and a = false. It starts empty rather than
 * null, and CREATOR builds instances through StructCreator.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class EntranceJO extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(EntranceJO.class);

    @Field(a = false, b = 1)
    public String title = "";

    public EntranceJO() {
    }
}
