/*
 * Holds a title with Android and iOS URLs, all three starting as empty strings. RedPaper uses the
 * same three names but also has a display flag and a campaign id, which this class lacks.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class SettleNowJO extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 2)
    public String androidUrl = "";
    @Field(a = false, b = 1)
    public String title = "";
    @Field(a = false, b = 3)
    public String iosUrl = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(SettleNowJO.class);
}
