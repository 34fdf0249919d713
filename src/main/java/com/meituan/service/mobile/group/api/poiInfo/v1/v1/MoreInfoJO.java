/*
 * Struct with a title and a next URL, tagged b = 1 and 2, both starting as empty strings. Apart
 * from its first field name, it has the same field shape as ImageInfoJO.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class MoreInfoJO extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(MoreInfoJO.class);

    @Field(a = false, b = 1)
    public String title = "";

    @Field(a = false, b = 2)
    public String nextUrl = "";

    public MoreInfoJO() {
    }
}
